/*
 * A GLSurfaceView that routes touches to a ZoomController, turns taps into colour-area selections
 * and forwards scene changes to the renderer. Methods that change renderer state wrap the change
 * in queueEvent so it runs on the GL thread, then ask for a frame from the calling thread. The
 * ZoomController made in the constructor is shared by all of them, since both touch handling and
 * the queued events reach the renderer through it. A reused ValueAnimator keeps frames coming
 * while selection effects play.
 */
package app.gl.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import app.coloring.ColorPickerManager;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.FeatureFlags;

import com.app.newziyou.bean.ColorPosition;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.SelectAnimation;
import com.app.newziyou.bean.SelectedColor;

public class GlView extends GLSurfaceView {
    /**
     * Created on first use and reused; each tick only requests a frame, and its 0 to 1 value is
     * never read.
     */
    public ValueAnimator animator;
    public ZoomController helper;

    public GlView(Context context, BrushPresenter host, SelectListener listener) {
        super(context);
        this.helper = new ZoomController(context, this, host, listener);
    }

    public SceneRenderer createRenderer(BrushPresenter host) {
        return new SceneRenderer(host);
    }

    /**
     * A running animation is cancelled and restarted, so a new selection gets the full duration
     * instead of overlapping the old one.
     */
    public final void startAnimation(long duration) {
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        
        // Clearing listeners first keeps repeated calls from stacking extra update listeners on
        // the shared animator.
        this.animator.removeAllListeners();
        this.animator.removeAllUpdateListeners();
        this.animator.setDuration(duration);
        this.animator.setInterpolator(new LinearInterpolator());
        
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                GlView.this.requestRender();
            }
        });
        
        this.animator.start();
    }

    /**
     * relX and relY are fractions of the image; for a 1000 x 800 image, 0.25 and 0.5 give pixel
     * 250, 400 for the area lookup. Nothing is reported when ClickGuard blocks the tap, no area
     * lies there or the picker yields no colour; the listener also receives the raw tap
     * coordinates.
     */
    public void handleTap(BrushPresenter host, final int tapX, final int tapY, final float relX, final float relY, final SelectListener listener) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        
        final int px = (int) (host.imageWidth * relX);
        final int py = (int) (host.imageHeight * relY);
        final ColorPosition selectPos = getBaseGLViewHelper().findAreaAt(host, px, py);
        
        if (selectPos != null) {
            ColorPickerManager cpMgr = ColorPickerManager.getInstance();
            SelectedColor selectedColor = cpMgr.buildColorItem();
            
            if (selectedColor != null) {
                ColorStackItem colorItem = host.createColorItem(selectPos, selectedColor);
                
                if (listener != null) {
                    listener.onItemSelected(colorItem, selectPos, tapX, tapY, relX, relY);
                }
            }
        }
    }

    public void selectItem(ColorStackItem item, ColorPosition bean, final int tapx, final int tapy, final float cx,
            final float cy) {
        // These params go to the renderer's dispatchSelect on the GL thread, which hands them to
        // the ripple and extra layers.
        final SelectAnimation params = new SelectAnimation();
        params.selectItemBean = bean;
        params.colorStackItem = item;
        params.duration = 300L;
        params.centerPoint = new float[]{cx, cy};
        
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GlView.this.getBaseGLViewHelper().renderer.dispatchSelect(params);
            }
        });
        
        // The same flags decide in onSurfaceCreated whether the ripple and extra layers exist;
        // with either present frames run for 400 ms so the effect can play, otherwise a single
        // frame shows the new fill.
        if (FeatureFlags.isRippleEnabled() || FeatureFlags.isExtraEnabled()) {
            startAnimation(400L);
        } else {
            requestRender();
        }
    }

    public void clearItems() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GlView.this.getBaseGLViewHelper().renderer.resetOverlay();
            }
        });
        getBaseGLViewHelper().requestRedraw();
    }

    public void showItem(final ColorStackItem item) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GlView.this.getBaseGLViewHelper().renderer.addItem(item);
            }
        });
        requestRender();
    }

    public ZoomController getBaseGLViewHelper() {
        return this.helper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while the helper is animating or tracking, so a gesture cannot move
        // the view mid-transition.
        if (this.helper.isAnimating()) {
            return false;
        } else if (this.helper.isTracking()) {
            return false;
        } else {
            // ACTION_DOWN selects single mode; a second finger switches to two-finger mode and
            // marks the helper interactive, and lifting it returns to the default mode with
            // interactive and pressed cleared.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.helper.setMode(ZoomController.modeSingle);
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                this.helper.setMode(ZoomController.modeDouble);
                this.helper.setInteractive(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                this.helper.setMode(ZoomController.defaultMode);
                this.helper.setInteractive(false);
                this.helper.setPressed(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.helper.setInteractive(false);
            }
            
            // In two-finger mode every event goes to the scale detector; otherwise the gesture
            // detector sees events only while the helper is not interactive, and interactive
            // events are consumed without handling.
            if (this.helper.getMode() == ZoomController.modeDouble) {
                this.helper.getScaleDetector().handleTouch(event);
                return true;
            } else if (!this.helper.isInteractive()) {
                return this.helper.getGestureDetector().onTouchEvent(event);
            } else {
                return true;
            }
        }
    }
}
