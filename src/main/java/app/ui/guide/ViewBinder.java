/*
 * Generic hook that binds a View to a callback of type T.
 */
package app.ui.guide;

import android.view.View;

public interface ViewBinder<T> {
    void bind(View view, T callback);
}
