package com.app.newziyou.bean;

/**
 * A palette state: the chosen colour and the raw draw colour it starts from.
 */
public class DrawPalette {
    public SelectedColor currentSelectColor;
    /**
     * An int colour, unlike the "#rrggbb" strings of currentSelectColor.
     */
    public int drawColor;
}
