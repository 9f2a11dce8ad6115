/*
 * Callback from a ColorSliderView giving the new colour and its position.
 */
package app.coloring.core.listener;

import com.app.newziyou.views.ColorSliderView;

public interface OnColorChangedListener {
    void onColorChanged(ColorSliderView picker, int color, int position);
}
