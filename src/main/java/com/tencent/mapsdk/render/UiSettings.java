package com.tencent.mapsdk.render;

/**
 * 地图UI设置：手势开关、比例尺和指南针
 */
public final class UiSettings {

    private final MapOverlay delegate;

    UiSettings(MapOverlay delegate) {
        this.delegate = delegate;
    }

    /** Turns zoom and scroll gestures on. */
    public final void applyDefaults() {
        ScrollTopClickListener settings = (ScrollTopClickListener) delegate;
        settings.zoomGesturesEnabled = true;
        settings.scrollGesturesEnabled = true;
    }

    /** Scale bar position: 0 left, 1 centre, 2 right. */
    public final void setMode(int alignment) {
        delegate.setOpacity(alignment);
    }

    /** Shows or hides the scale bar. */
    public final void setEnabled(boolean enabled) {
        delegate.setVisible(enabled);
    }

    /** The compass's draw order. */
    public final void setOffset(int index) {
        delegate.setOverlayIndex(index);
    }
}
