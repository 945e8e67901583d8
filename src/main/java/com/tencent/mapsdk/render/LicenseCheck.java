package com.tencent.mapsdk.render;

/**
 * 地图密钥鉴权结果。未通过时 WatermarkRenderer 在地图中央绘制鉴权失败提示。
 */
final class LicenseCheck {
    /** Only a successful key check may set this. */
    static boolean passed = false;

    private LicenseCheck() {
    }
}
