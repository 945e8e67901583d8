package com.tencent.mapsdk.render;

/**
 * Called at the end of every MapEngine constructor. The settings it could apply (zoom limits,
 * density) are read while MapEngine builds its parts, so they live in DensityHolder with their
 * values set at class load; nothing is left to apply here.
 */
final class ConfigInitializer {

    private ConfigInitializer() {
    }

    static void init() {
    }
}
