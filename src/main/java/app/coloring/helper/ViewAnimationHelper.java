package app.coloring.helper;

import android.view.View;

/**
 * Small view animations.
 */
public class ViewAnimationHelper {

    /**
     * Fades the view in while it grows from 80 % to full size.
     */
    public static void animateIn(View view) {
        // The start values are set before animating, so it always runs from hidden at 80 % to full
        // over 300 ms, even for a view already shown.
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
