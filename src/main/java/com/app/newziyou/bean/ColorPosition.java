package com.app.newziyou.bean;

/**
 * One area of a picture, as listed in the package's areas JSON: its key colour in the area map
 * (r, g, b, a) and its bounds in image pixels (left, top, right, bottom).
 */
public class ColorPosition {
    public int[] areaColor;
    public int[] rect;
    /**
     * Transient, so serializers honouring the modifier skip it; set it after loading.
     */
    public transient int areaColorARGB;

    public void setAreaColorARGB(int argb) {
        this.areaColorARGB = argb;
    }

    public int getAreaColorARGB() {
        return areaColorARGB;
    }
}
