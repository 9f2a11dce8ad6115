package com.app.newziyou.bean.pick;

import java.util.List;

/**
 * One page of the palette: a named group of swatches. colorType 1 flat, 2 flat with a powder
 * shape, 3 gradient, 4 powder.
 */
public class ColorGroupBean {
    public int colorType;
    public String colorBaseName;
    /**
     * Must be non-null: ColorSwatchAdapter.setColorGroup copies it without a check.
     */
    public List<ColorInfoItemBean> childenColors;

    public static class ColorInfoItemBean {
        public String childColor;
        public String gradientColor;
        public String shapeAssetsPath;
        public String uniqueId;
        /**
         * 1 gates the swatch behind a video unlock; any other value is open.
         */
        public int unlockModel;
    }
}
