package app.coloring.core.widget;

import com.app.newziyou.views.Weivtneidargroloceerf2;

public interface OnColorChangedListener {
    void onColorChanged(Weivtneidargroloceerf2 picker, int baseColor, int pickedColor);
}
