/*
 * Holds four on/off switches (delete, layer, scale, border) that OverlayHelper copies onto each
 * new DrawableHighlightView.
 */
package com.belrerex.wemeet.camera.entity;

public class OptInfo {

    public OptInfo() {
    }

    public OptInfo(boolean delete, boolean layer, boolean scale, boolean border) {
        this.delete = delete;
        this.layer = layer;
        this.scale = scale;
        this.border = border;
    }

    /**
     * These initializers run before either constructor body, even though they are declared after
     * the constructors. The no-argument constructor therefore yields all true, and the
     * four-argument one overrides every value.
     */
    private boolean delete = true;
    private boolean layer = true;
    private boolean scale = true;
    private boolean border = true;

    public boolean isBorder() {
        return border;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isLayer() {
        return layer;
    }

    public boolean isScale() {
        return scale;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setLayer(boolean layer) {
        this.layer = layer;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

}
