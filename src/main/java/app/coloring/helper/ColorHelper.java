/*
 * Converts a palette's int draw color into a hex string and uses it to seed the palette's selected
 * color once.
 */
package app.coloring.helper;

import android.graphics.Color;

import com.app.newziyou.bean.DrawPalette;
import com.app.newziyou.bean.SelectedColor;

public class ColorHelper {

    public static void initSelectColor(DrawPalette v) {
        if (v == null) {
            return;
        }
        // Only a missing selection is filled in. The gradient color starts equal to the base
        // color, giving a flat color.
        if (v.currentSelectColor == null) {
            v.currentSelectColor = new SelectedColor();
            v.currentSelectColor.setBaseColor(toHexColor(v.drawColor));
            v.currentSelectColor.setGradientColor(v.currentSelectColor.getBaseColor());
        }
    }

    /**
     * Drops alpha and returns lowercase #rrggbb. Single-digit components are padded by prefixing
     * the int 0, so 0xFF0A0BC0 becomes "#0a0bc0".
     */
    public static String toHexColor(int color) {
        StringBuffer str = new StringBuffer();
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));
        if (red.length() == 1) {
            red = 0 + red;
        }
        if (green.length() == 1) {
            green = 0 + green;
        }
        if (blue.length() == 1) {
            blue = 0 + blue;
        }

        return str.append("#").append(red).append(green).append(blue).toString();
    }

}
