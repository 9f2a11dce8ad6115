/*
 * Connects a GLSurfaceView to the scene renderer and to touch input. The constructor requests a
 * GLES 2.0 context, installs a renderer wrapper and switches to render-on-demand, so frames are
 * drawn only when requestRedraw or requestRender is called. Gestures arrive on the UI thread, and
 * every change to the renderer's view state is passed to the GL thread through queueEvent and
 * followed by a render request. toUnit and toModel turn touch pixels into picture and model
 * coordinates for taps, pinch focus and double-tap zoom, and runTween animates view changes
 * through one shared animator.
 */
package app.gl.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.app.newziyou.bean.ColorPosition;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.plugin.callback.ResultCallback;

/**
 * Sets up the GL surface (EGL 2, the scene renderer, render on demand) and turns touches into
 * taps, pans, pinch zoom and double-tap zoom on the renderer.
 */
public class ZoomController {
    public static int modeSingle = 1;
    public static int modeDouble = 2;
    public static int defaultMode = 0;
    /**
     * Pinch zoom is clamped to minScale..maxScale; minScale is also the target when a double tap
     * zooms out.
     */
    public static float minScale = 1.0f;
    public static float maxScale = 6.0f;
    public static float doubleTapZoom = 2.5f;
    /**
     * A zoom above fitThreshold counts as zoomed in, so a double tap zooms back out instead of
     * further in.
     */
    public static float fitThreshold = 1.05f;

    public final GlView view;
    public final BrushPresenter host;
    public final SelectListener listener;
    public SceneRenderer renderer;
    public final GestureDetector gestureDetector;
    public final ScaleDetector scaleDetector;
    public ValueAnimator tween;
    public int mode = defaultMode;
    public boolean interactive;
    public boolean pressed;
    public boolean tracking;
    public float opacity = 1f;

    public ZoomController(Context context, GlView view, BrushPresenter host, SelectListener listener) {
        this.view = view;
        this.host = host;
        this.listener = listener;
        // GLSurfaceView needs the client version set before setRenderer, and setRenderMode can
        // only be called after it.
        view.setEGLContextClientVersion(2);
        this.renderer = view.createRenderer(host);
        // Stored fills replay 20 a frame; rendering on demand, each frame asks for the next until
        // every batch is drawn.
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
                if (renderer.getItemCounts() != null && renderer.getBatchIndex() < renderer.getItemCounts().length) {
                    requestRedraw();
                }
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true reports the down as handled, so a view that passes this result on
                // keeps getting the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This is called only after the double-tap timeout passes without a second tap, so
                // a double tap never also counts as a tap. Touches off the picture are ignored.
                float[] unit = toUnit(e.getX(), e.getY());
                if (unit != null) {
                    ZoomController.this.view.handleTap(ZoomController.this.host, (int) e.getX(), (int) e.getY(), unit[0], unit[1], ZoomController.this.listener);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, final float dx, final float dy) {
                // dx is the previous position minus the current one, so its negation is the finger
                // movement. Dividing by the view size gives a fraction: a 108 px drag to the right
                // on a 1080 px view gives sx 0.1. dy keeps its sign because screen y grows
                // downwards and GL y grows upwards.
                final float sx = -dx / ZoomController.this.view.getWidth();
                final float sy = dy / ZoomController.this.view.getHeight();
                ZoomController.this.view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.pan(sx, sy);
                    }
                });
                requestRedraw();
                if (ZoomController.this.listener != null) {
                    ZoomController.this.listener.onPan(sx, sy);
                }
                return true;
            }
        });
        this.scaleDetector = new ScaleDetector(context);
    }

    /**
     * A view pixel as a 0..1 position on the picture, or null off the picture. The renderer's
     * corners are clip coordinates (no divide by w), so the touch is scaled by the same w.
     */
    public float[] toUnit(float x, float y) {
        // No position can be mapped before the renderer has computed its corners or before layout.
        if (renderer.ndcMin == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        float w = renderer.ndcMin[3];
        // Pixels map to -1..1 with y flipped: the view centre gives (0, 0) and the top-left corner
        // gives (-w, w).
        return renderer.screenToUnit((x * 2f / view.getWidth() - 1f) * w, (1f - y * 2f / view.getHeight()) * w);
    }

    /** The same position in model units, as pickAt expects it. */
    public float[] toModel(float[] unit) {
        float zoom = renderer.getZoom();
        // At zoom 1 with no offset, the picture centre (0.5, 0.5) gives model (0, 0) and its
        // top-left corner (0, 0) gives (-1, 1).
        return new float[]{zoom * (-1f + renderer.offsetX + 2f * unit[0]), zoom * (1f + renderer.offsetY - 2f * unit[1])};
    }

    /** Double tap: back to the whole picture when zoomed in, otherwise in around the tap. */
    public void zoomTo(float x, float y) {
        final float startZoom = renderer.getZoom();
        final float[] start = renderer.getOffset();
        final float[] unit = toUnit(x, y);
        // Zooming out tweens the offsets to 0 and the zoom from its current value to minScale.
        if (startZoom > fitThreshold || unit == null) {
            runTween(new TweenStep() {
                @Override
                public void apply(float p) {
                    renderer.tweenView(p, start[0], start[1], 0f, 0f, startZoom, minScale);
                }
            });
        } else {
            // The model point is fixed before the tween starts. Each step re-picks it and zooms
            // linearly, so from 1 to 2.5 the zoom is 1.75 halfway.
            final float[] model = toModel(unit);
            runTween(new TweenStep() {
                @Override
                public void apply(float p) {
                    float[] picked = renderer.pickAt(model[0], model[1]);
                    renderer.zoomAt(startZoom + (doubleTapZoom - startZoom) * p, picked[0], picked[1]);
                }
            });
        }
    }

    /**
     * Find: centres the area's rect at least at the double-tap zoom. A model point p shows at
     * zoom * (p + offset), so the offset that centres it is -p.
     */
    public void showArea(ColorPosition area) {
        final float startZoom = renderer.getZoom();
        // This never zooms out: a current zoom above 2.5 is kept.
        final float endZoom = Math.max(startZoom, doubleTapZoom);
        final float startX = renderer.offsetX;
        final float startY = renderer.offsetY;
        // rect is read as left, top, right, bottom in image pixels. On a 1000 × 1000 image, rect
        // (100, 200, 300, 400) has centre (0.2, 0.3) on the picture and model point (-0.6, 0.4),
        // hence offsets (0.6, -0.4).
        final float endX = 1f - (float) (area.rect[0] + area.rect[2]) / host.imageWidth;
        final float endY = (float) (area.rect[1] + area.rect[3]) / host.imageHeight - 1f;
        runTween(new TweenStep() {
            @Override
            public void apply(float p) {
                renderer.tweenViewSimple(p, startX, startY, endX, endY, startZoom, endZoom);
            }
        });
    }

    public interface TweenStep {
        void apply(float progress);
    }

    /**
     * Only one view tween runs at a time, because starting one cancels the last. Each update
     * copies the animated value into a runnable for the GL thread and then asks for a frame. The
     * 250 ms run uses ValueAnimator's default easing.
     */
    public void runTween(final TweenStep step) {
        if (tween != null) {
            tween.cancel();
        }
        tween = ValueAnimator.ofFloat(0f, 1f);
        tween.setDuration(250L);
        tween.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float p = (float) animation.getAnimatedValue();
                view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        step.apply(p);
                    }
                });
                view.requestRender();
            }
        });
        tween.start();
    }

    public class ScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final ScaleGestureDetector detector;

        public ScaleDetector(Context context) {
            this.detector = new ScaleGestureDetector(context, this);
        }

        public boolean handleTouch(MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        @Override
        public boolean onScale(ScaleGestureDetector d) {
            // The new zoom is the current zoom times the pinch factor, clamped: zoom 5 with factor
            // 1.5 would be 7.5 and becomes 6.
            final float newZoom = Math.max(minScale, Math.min(maxScale, renderer.getZoom() * d.getScaleFactor()));
            final float[] unit = toUnit(d.getFocusX(), d.getFocusY());
            // If the focus is off the picture nothing is queued, but the listener below still
            // receives the clamped zoom.
            if (unit != null) {
                final float[] model = toModel(unit);
                view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        float[] picked = renderer.pickAt(model[0], model[1]);
                        renderer.zoomAt(newZoom, picked[0], picked[1]);
                    }
                });
                requestRedraw();
            }
            if (listener != null) {
                listener.onScaleChanged(newZoom, true);
            }
            return true;
        }
    }

    public ColorPosition findAreaAt(BrushPresenter host, int px, int py) {
        return host.findArea(px, py);
    }

    public void setOpacityAnimated(long layerId, float target, final ResultCallback<Float> callback) {
        // Animates from the current opacity over 300 ms, passing each value to callback, which
        // must not be null, and redrawing. This animator is separate from tween.
        ValueAnimator animator = ValueAnimator.ofFloat(opacity, target);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                opacity = (float) animation.getAnimatedValue();
                callback.onResult(opacity);
                requestRedraw();
            }
        });
        animator.start();
    }

    public void setOpacityInstant(long layerId, float target, ResultCallback<Float> callback) {
        opacity = target;
        callback.onResult(opacity);
        requestRedraw();
    }

    public void release() {
        if (tween != null) {
            tween.cancel();
        }
        host.released = true;
    }

    public void requestRedraw() {
        view.requestRender();
    }

    public boolean isAnimating() {
        return tween != null && tween.isRunning();
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public ScaleDetector getScaleDetector() {
        return scaleDetector;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }
}
