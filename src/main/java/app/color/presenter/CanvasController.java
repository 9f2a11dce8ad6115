/*
 * Wraps a GlView and its BrushPresenter for the coloring screen. attach builds the GL view around
 * the given brush and inserts it into the binding's layout. Later calls send item selection,
 * clearing, display and opacity changes to that view. Fields view and presenter are set only in
 * attach, so attach must run before applyStroke, reset, setColorItem or setOpacity, which use view
 * without a null check. onDetach and pauseView check presenter and do nothing before attach.
 */
package app.color.presenter;

import android.view.ViewGroup;

import com.app.newziyou.bean.ColorPosition;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.model.base.BaseApp;

import app.gl.render.BrushPresenter;
import app.gl.render.GlView;
import app.gl.render.SelectListener;
import app.plugin.callback.ResultCallback;

public class CanvasController {
    public Zx633241241Binding binding;
    public GlView view;
    public BrushPresenter presenter;

    /**
     * With smooth set, the opacity animates toward the given value. Without it, the value is set
     * at once.
     */
    public void setOpacity(long layerId, float opacity, boolean smooth) {
        if (smooth) {
            // Both branches pass a callback that ignores its Float result, so callers get no
            // notice when the opacity change completes.
            view.getBaseGLViewHelper().setOpacityAnimated(layerId, opacity, new ResultCallback<Float>() {
                @Override
                public void onResult(Float o) {

                } });
        } else {
            view.getBaseGLViewHelper().setOpacityInstant(layerId, opacity, new ResultCallback<Float>() {
                @Override
                public void onResult(Float o) {

                } });
        }
    }

    public void onDetach() {
        // A null presenter means attach never ran, so view is also null and release cannot be
        // called.
        if(null == presenter) {
            return;
        }
        view.getBaseGLViewHelper().release();
    }

    public void attach(Zx633241241Binding binding, BrushPresenter brush, SelectListener selectListener) {
        this.binding = binding;
        this.presenter = brush;
        this.view = new GlView(BaseApp.getActivity(), brush,selectListener);
        // Index 0 puts the GL view beneath the layout's other children.
        binding.colorInGlLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void pauseView() {
        if(null == presenter) {
            return;
        }
        presenter.pause();
    }

    public void applyStroke(ColorStackItem stackItem, ColorPosition area, int tapX, int tapY, float normX, float normY){
        // Passes the tap both as pixel coordinates and as normalized values; the GL view receives
        // both unchanged.
        view.selectItem(stackItem,area,tapX,tapY,normX,normY);
    }

    public void reset() {
        view.clearItems();
    }

    public void setColorItem(ColorStackItem item) {
        view.showItem(item);
    }
}
