package app.color.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the screen presenters: the host fragment hands in the binding with bind and takes it
 * back with unbind.
 */
public class BasePresenter<VB extends ViewBinding> {

    public VB binding;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void bind(VB binding) {
        this.binding = binding;
        onBind();
    }

    public void unbind() {
        // Subclasses still see the binding in onUnbind. Pending handler posts are dropped before
        // the binding goes null, so none of them run against it.
        onUnbind();
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    public void onBind() {
    }

    public void onUnbind() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isBound() {
        return binding != null;
    }

    public Handler getHandler() {
        return handler;
    }
}
