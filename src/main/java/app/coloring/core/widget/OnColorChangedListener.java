/*
 * Callback from a ColorGradientView giving the base and picked colours.
 */
package app.coloring.core.widget;

import com.app.newziyou.views.ColorGradientView;

public interface OnColorChangedListener {
    void onColorChanged(ColorGradientView picker, int baseColor, int pickedColor);
}
