package com.app.newziyou.bean;

/**
 * The colour the next fill uses ("#rrggbb" strings; colorType 3 is a gradient).
 */
public class SelectedColor {
    /**
     * New instances default to 1, a flat colour, until colorType changes.
     */
    public int colorType = 1;
    public String baseColor;
    /**
     * Only meaningful for colorType 3; a flat colour uses baseColor alone.
     */
    public String gradientColor;

    public int getColorType() {
        return colorType;
    }

    public String getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(String baseColor) {
        this.baseColor = baseColor;
    }

    public String getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(String gradientColor) {
        this.gradientColor = gradientColor;
    }
}
