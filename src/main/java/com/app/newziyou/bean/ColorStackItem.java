package com.app.newziyou.bean;

/**
 * One fill of a drawing: the area (by index and by its key colour in the area map) and the colour
 * put into it.
 */
public class ColorStackItem {
    public int areaIndex;
    public int areaColor;
    public int colorType;
    public String baseColor;
    public String gradientColor;

    /**
     * No-arg constructor lets JSON deserializers create fills field by field.
     */
    public ColorStackItem() {
    }

    /**
     * Copies the colour's values, so later changes to color do not alter this fill.
     */
    public ColorStackItem(int areaIndex, int areaColor, SelectedColor color) {
        this.areaIndex = areaIndex;
        this.areaColor = areaColor;
        this.colorType = color.getColorType();
        this.baseColor = color.getBaseColor();
        this.gradientColor = color.getGradientColor();
    }
}
