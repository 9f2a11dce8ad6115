/*
 * Renders a colouring page: a background, an offscreen RenderTarget holding the colour fills, the
 * line layer over it, and optional ripple and extra effect layers. Zoom, offset and aspect fields
 * are changed by zoomAt, pan and the tween methods and turned into mvpMatrix by updateBounds at
 * the start of each frame. Other methods only set flags or hand work to layers; onDrawFrame acts
 * on the flags, clears most of them and composites the target on screen. onSurfaceCreated must run
 * before the rest, as it builds the matrix stack, layers and batch table, and onSurfaceChanged
 * sets the projection.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.coloring.helper.FeatureFlags;

import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.SelectAnimation;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {
    public final BrushPresenter host;
    public ColorMaskRenderer itemLayer;
    public MatrixStack matrixStack;
    public ModelMatrix modelMatrix;
    /**
     * Cumulative end index of each replay batch, for example {20, 40, 45} for 45 stored items;
     * null when there are none.
     */
    public int[] itemCounts;
    /**
     * Next batch onDrawFrame replays; once it reaches itemCounts.length every stored item is in
     * the target.
     */
    public int batchIndex = 0;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float zoom = ZoomController.minScale;
    public float lastTouchX = 0.0f;
    public float lastTouchY = 0.0f;
    /**
     * Set by zoomAt: follows the current zoom above ZoomController.fitThreshold and falls back to
     * ZoomController.doubleTapZoom otherwise.
     */
    public float zoomLimit = ZoomController.doubleTapZoom;
    /**
     * Surface width over height, set in updateProjection; aspectY holds the image width over
     * height.
     */
    public float aspectX = 1.0f;
    public float aspectY = 1.0f;
    public int width = 1;
    public int height = 1;
    public float[] mvpMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public final float[] identityMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Where the image corners (-1, 1) and (1, -1) land after mvpMatrix, recomputed each frame by
     * updateBounds.
     */
    public float[] ndcMin;
    public float[] ndcMax;
    /**
     * The on-screen part of the image as fractions of its width and height, measured from the
     * top-left corner.
     */
    public float[] minCorner;
    public float[] maxCorner;
    public boolean firstFrame = true;
    public BackgroundRenderer background;
    public RenderTarget target;
    public LineRenderer lineLayer;
    public RippleRenderer animLayer;
    public CompositeLayer compositeLayer;
    public boolean ready = false;
    public ExtraLayer extraLayer;
    public ViewportState viewport;
    /**
     * Requests the next onDrawFrame acts on; resetPending, itemsDirty and captureRequested are
     * cleared as soon as they are served.
     */
    public boolean resetPending = false;
    public boolean captureRequested = false;
    public boolean itemsDirty = false;
    public boolean animating = false;
    public boolean overlayDirty = false;

    public SceneRenderer(BrushPresenter host) {
        this.host = host;
        this.modelMatrix = new ModelMatrix();
    }

    /**
     * Ripples are dropped at once while the target is repainted on the next frame;
     * GlView.clearItems queues this on the GL thread.
     */
    public void resetOverlay() {
        this.resetPending = true;
        if (this.animLayer != null) {
            this.animLayer.clearRipples();
        }
    }

    /**
     * Returns null outside the image or before the first frame. Example: ndcMin (-0.5, 0.8),
     * ndcMax (0.5, -0.8) and a point at (0, 0) give (0.5, 0.5); the y fraction grows downward from
     * the top edge.
     */
    public float[] screenToUnit(float sx, float sy) {
        float[] result = null;
        if (this.ndcMax != null && this.ndcMin != null && !(sx > this.ndcMax[0]) && !(sx < this.ndcMin[0]) && !(sy > this.ndcMin[1]) && !(sy < this.ndcMax[1])) {
            result = new float[]{(sx - this.ndcMin[0]) / (this.ndcMax[0] - this.ndcMin[0]), (sy - this.ndcMin[1]) / (this.ndcMax[1] - this.ndcMin[1])};
        }
        return result;
    }

    public void updateBounds() {
        // Push and pop leave the projection and camera on the stack untouched, so zoom and offset
        // are applied fresh each frame instead of piling up.
        this.matrixStack.pushMatrix();
        this.matrixStack.scale(this.zoom, this.zoom, this.zoom);
        this.matrixStack.translate(this.offsetX, this.offsetY, 0.0f);
        this.mvpMatrix = this.matrixStack.getFinalMatrix();
        this.ndcMin = new float[]{-1.0f, 1.0f, 0.0f, 1.0f};
        this.ndcMax = new float[]{1.0f, -1.0f, 0.0f, 1.0f};
        Matrix.multiplyMV(this.ndcMin, 0, this.mvpMatrix, 0, this.ndcMin, 0);
        Matrix.multiplyMV(this.ndcMax, 0, this.mvpMatrix, 0, this.ndcMax, 0);
        this.matrixStack.popMatrix();
        // Corners are clamped to the screen, then turned into image fractions; with ndcMin.x -2
        // and ndcMax.x 2, x runs from (-1 + 2) / 4 = 0.25 to (1 + 2) / 4 = 0.75, the middle half.
        this.minCorner = new float[]{Math.max(this.ndcMin[0], -1.0f), Math.min(this.ndcMin[1], 1.0f)};
        this.maxCorner = new float[]{Math.min(this.ndcMax[0], 1.0f), Math.max(this.ndcMax[1], -1.0f)};
        this.minCorner[0] = (this.minCorner[0] - this.ndcMin[0]) / (this.ndcMax[0] - this.ndcMin[0]);
        this.minCorner[1] = (this.minCorner[1] - this.ndcMin[1]) / (this.ndcMax[1] - this.ndcMin[1]);
        this.maxCorner[0] = (this.maxCorner[0] - this.ndcMin[0]) / (this.ndcMax[0] - this.ndcMin[0]);
        this.maxCorner[1] = (this.maxCorner[1] - this.ndcMin[1]) / (this.ndcMax[1] - this.ndcMin[1]);
    }

    public void requestCapture() {
        this.captureRequested = true;
    }

    /**
     * offsetY is scaled by aspectX / aspectY, the inverse of the division in tweenView and
     * tweenCentered, so values read here can be passed back as tween endpoints.
     */
    public float[] getOffset() {
        return new float[]{this.offsetX, this.offsetY * (this.aspectX / this.aspectY)};
    }

    public int[] getItemCounts() {
        return this.itemCounts;
    }

    public int getBatchIndex() {
        return this.batchIndex;
    }

    /**
     * Records the touch in lastTouchX and lastTouchY, which zoomAt later uses as its anchor. The
     * corners pass through the model matrix only, without projection; if they stay at (-1, 1) and
     * (1, -1), a touch at (0, 0.5) gives fractions 0.5 and 0.25 before GlHelper.toGlCoords.
     */
    public float[] pickAt(float rx, float ry) {
        float[] min = new float[4];
        float[] max = new float[4];
        this.lastTouchX = rx;
        this.lastTouchY = ry;
        this.modelMatrix.reset();
        this.modelMatrix.scale(this.zoom, this.zoom, this.zoom);
        this.modelMatrix.translate(this.offsetX, this.offsetY, 0.0f);
        min[0] = -1.0f;
        min[1] = 1.0f;
        min[2] = 0.0f;
        min[3] = 1.0f;
        max[0] = 1.0f;
        max[1] = -1.0f;
        max[2] = 0.0f;
        max[3] = 1.0f;
        Matrix.multiplyMV(min, 0, this.modelMatrix.getMatrix(), 0, min, 0);
        Matrix.multiplyMV(max, 0, this.modelMatrix.getMatrix(), 0, max, 0);
        float sx = (rx - min[0]) / (max[0] - min[0]);
        float sy = (ry - min[1]) / (max[1] - min[1]);
        return GlHelper.toGlCoords(sx, sy);
    }

    public float getZoom() {
        return this.zoom;
    }

    /**
     * Skipped while the host is missing or released. Landscape surfaces get a horizontal extent of
     * aspectX / aspectY and a vertical one of 1; portrait ones keep 1 horizontally. A 1080 x 1920
     * surface (aspectX 0.5625) with a square image takes the third branch and spans about 1.78
     * vertically. The camera at z 3.8 with near 3 and far 7 keeps the z = 0 image plane inside the
     * clip range.
     */
    public void updateProjection(int w, int h) {
        if (this.host != null && !this.host.released) {
            this.aspectY = (float) this.host.imageWidth / this.host.imageHeight;
            this.aspectX = (float) w / h;
            if (w > h) {
                if (this.aspectY > this.aspectX) {
                    this.matrixStack.frustum((-this.aspectX) / this.aspectY, this.aspectX / this.aspectY, -1.0f, 1.0f, 3.0f, 7.0f);
                } else {
                    this.matrixStack.frustum((-this.aspectX) / this.aspectY, this.aspectX / this.aspectY, -1.0f, 1.0f, 3.0f, 7.0f);
                }
            } else if (this.aspectY > this.aspectX) {
                this.matrixStack.frustum(-1.0f, 1.0f, ((-1.0f) / this.aspectX) * this.aspectY, (1.0f / this.aspectX) * this.aspectY, 3.0f, 7.0f);
            } else {
                this.matrixStack.frustum(-1.0f, 1.0f, (-this.aspectY) / this.aspectX, this.aspectY / this.aspectX, 3.0f, 7.0f);
            }
            this.matrixStack.setCamera(0.0f, 0.0f, 3.8f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        }
    }

    /**
     * Maps (tx, ty) through a model matrix at the new zoom and moves the offsets by its distance
     * from the last touch recorded by pickAt, divided by newZoom so the shift is in unscaled
     * units.
     */
    public void zoomAt(float newZoom, float tx, float ty) {
        float[] p = new float[4];
        this.modelMatrix.reset();
        this.modelMatrix.scale(newZoom, newZoom, newZoom);
        this.modelMatrix.translate(this.offsetX, this.offsetY, 0.0f);
        p[0] = tx;
        p[1] = ty;
        p[2] = 0.0f;
        p[3] = 1.0f;
        Matrix.multiplyMV(p, 0, this.modelMatrix.getMatrix(), 0, p, 0);
        float ppx = (p[0] - this.lastTouchX) / newZoom;
        float ppy = (p[1] - this.lastTouchY) / newZoom;
        this.offsetX -= ppx;
        this.offsetY -= ppy;
        this.zoom = newZoom;
        if (this.zoom > ZoomController.fitThreshold) {
            this.zoomLimit = this.zoom;
        } else {
            this.zoomLimit = ZoomController.doubleTapZoom;
        }
    }

    /**
     * Drag deltas are divided by zoom so the same drag moves the image less when zoomed in, with
     * factor 2 for images taller than wide and 4 otherwise. Example: dx 0.1, equal aspects of 1
     * and zoom 2 add 0.1 * 4 / 2 = 0.2 to offsetX. Offsets are then clamped to [-1, 1].
     */
    public void pan(float dx, float dy) {
        if (this.aspectY < 1.0f) {
            this.offsetX = this.offsetX + (((dx * this.aspectX) / this.aspectY) * 2.0f) / this.zoom;
            this.offsetY += (dy * 2.0f) / this.zoom;
        } else {
            this.offsetX = this.offsetX + (((dx * this.aspectX) / this.aspectY) * 4.0f) / this.zoom;
            this.offsetY += (dy * 4.0f) / this.zoom;
        }
        if (this.offsetX > 1.0f) {
            this.offsetX = 1.0f;
        }
        if (this.offsetY > 1.0f) {
            this.offsetY = 1.0f;
        }
        if (this.offsetX < -1.0f) {
            this.offsetX = -1.0f;
        }
        if (this.offsetY < -1.0f) {
            this.offsetY = -1.0f;
        }
    }

    /**
     * Linear interpolation driven by progress from 0 to 1; zoom 1 to 3 at 0.5 gives 2. The y
     * result is divided by aspectX / aspectY, so it takes values in the scaled form returned by
     * getOffset.
     */
    public void tweenView(float progress, float startOx, float startOy, float endOx, float endOy, float startZoom, float endZoom) {
        this.offsetX = ((endOx - startOx) * progress) + startOx;
        this.offsetY = (((endOy - startOy) * progress) + startOy) / (this.aspectX / this.aspectY);
        if (this.offsetX > 1.0f) {
            this.offsetX = 1.0f;
        }
        if (this.offsetY > 1.0f) {
            this.offsetY = 1.0f;
        }
        if (this.offsetX < -1.0f) {
            this.offsetX = -1.0f;
        }
        if (this.offsetY < -1.0f) {
            this.offsetY = -1.0f;
        }
        this.zoom = ((endZoom - startZoom) * progress) + startZoom;
    }

    /**
     * Same interpolation without the aspect division, so offsets are taken in raw form.
     */
    public void tweenViewSimple(float progress, float startOx, float startOy, float endOx, float endOy, float startZoom, float endZoom) {
        this.offsetX = ((endOx - startOx) * progress) + startOx;
        this.offsetY = ((endOy - startOy) * progress) + startOy;
        if (this.offsetX > 1.0f) {
            this.offsetX = 1.0f;
        }
        if (this.offsetY > 1.0f) {
            this.offsetY = 1.0f;
        }
        if (this.offsetX < -1.0f) {
            this.offsetX = -1.0f;
        }
        if (this.offsetY < -1.0f) {
            this.offsetY = -1.0f;
        }
        this.zoom = ((endZoom - startZoom) * progress) + startZoom;
    }

    /**
     * Moves only the offsets, and zeroes the last touch so a following zoomAt anchors on the
     * centre.
     */
    public void tweenCentered(float progress, float startOx, float startOy, float endOx, float endOy) {
        this.offsetX = ((endOx - startOx) * progress) + startOx;
        this.offsetY = (((endOy - startOy) * progress) + startOy) / (this.aspectX / this.aspectY);
        if (this.offsetX > 1.0f) {
            this.offsetX = 1.0f;
        }
        if (this.offsetY > 1.0f) {
            this.offsetY = 1.0f;
        }
        if (this.offsetX < -1.0f) {
            this.offsetX = -1.0f;
        }
        if (this.offsetY < -1.0f) {
            this.offsetY = -1.0f;
        }
        this.lastTouchX = 0.0f;
        this.lastTouchY = 0.0f;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.background.render(null);
        // Rebuilds mvpMatrix from the latest zoom and offset before anything uses it this frame.
        updateBounds();
        
        // On the first frame after surface creation the target is built at surface size with
        // linear filtering and filled with the default background.
        if (this.firstFrame) {
            this.firstFrame = false;
            if (this.target == null) {
                this.target = new RenderTarget();
                this.target.init(this.width, this.height, false);
            }
            this.target.attach();
            this.background.drawDefault(null);
            this.target.unbind();
        }
        
        // Stored items are replayed into the render target one batch per frame.
        if (this.itemCounts != null && this.batchIndex < this.itemCounts.length) {
            LinkedList<ColorStackItem> items = this.host.getColorItems();
            if (!items.isEmpty()) {
                int start;
                // With itemCounts {20, 40, 45}, batch 1 draws items 20 to 39. end is capped at the
                // list size in case items were removed; batchIndex advances only while the list is
                // not empty.
                if (this.batchIndex > 0) {
                    start = this.itemCounts[this.batchIndex - 1];
                } else {
                    start = 0;
                }
                int end = Math.min(this.itemCounts[this.batchIndex], items.size());
                this.target.attach();
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                for (int i = start; i < end; i++) {
                    if (i < items.size()) {
                        ColorStackItem item = items.get(i);
                        this.itemLayer.draw(this.identityMatrix, this.viewport.getWidth(), this.viewport.getHeight(), item);
                    }
                }
                GLES20.glDisable(GLES20.GL_BLEND);
                this.target.unbind();
                this.batchIndex++;
            }
        }
        
        // Only one of these three branches runs per frame, so a pending reset or ripple waits
        // while itemsDirty is set.
        if (this.itemsDirty) {
            this.itemsDirty = false;
            this.target.attach();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.itemLayer.draw(this.identityMatrix, this.viewport.getWidth(), this.viewport.getHeight(), null);
            GLES20.glDisable(GLES20.GL_BLEND);
            this.target.unbind();
        } else if (this.resetPending) {
            // Repainting the default background wipes every fill and ripple drawn into the target
            // so far and stops the overlay effects.
            this.resetPending = false;
            this.animating = false;
            this.overlayDirty = false;
            this.target.attach();
            this.background.drawDefault(null);
            this.target.unbind();
        } else if (this.animating && this.animLayer != null) {
            this.target.attach();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.animLayer.draw(this.identityMatrix, this.viewport.getWidth(), this.viewport.getHeight());
            GLES20.glDisable(GLES20.GL_BLEND);
            this.target.unbind();
            if (this.animLayer.hasNoRipples()) {
                this.animating = false;
                this.overlayDirty = false;
            }
        }
        
        // Premultiplied-alpha blending puts the target texture and then the line layer on screen
        // through mvpMatrix.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.compositeLayer.compose(this.mvpMatrix, this.target.getTexture());
        this.lineLayer.draw(this.mvpMatrix, this.viewport.getWidth());
        GLES20.glDisable(GLES20.GL_BLEND);
        
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (this.overlayDirty && this.extraLayer != null) {
            this.extraLayer.draw(this.mvpMatrix);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        
        // The snapshot is read from the target, not the screen, and handed to the host on the GL
        // thread.
        if (this.captureRequested) {
            this.captureRequested = false;
            Bitmap screenshot = GlHelper.captureTexture(this.target.getTexture(), this.width, this.height);
            this.host.onSnapshot(screenshot);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        updateProjection(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.matrixStack = new MatrixStack();
        this.viewport = new ViewportState(this.host);
        this.viewport.init();
        this.background = new BackgroundRenderer(this.host);
        this.background.initLocations();
        this.lineLayer = new LineRenderer(this.host);
        this.lineLayer.initLocations();
        this.itemLayer = new ColorMaskRenderer(this.host);
        this.itemLayer.initLocations();
        this.compositeLayer = new CompositeLayer(this.host);
        this.compositeLayer.init();
        if (FeatureFlags.isRippleEnabled()) {
            this.animLayer = new RippleRenderer(this.host);
            this.animLayer.initLocations();
        }
        if (FeatureFlags.isExtraEnabled()) {
            this.extraLayer = new ExtraLayer(this.host);
            this.extraLayer.init();
        }
        
        this.firstFrame = true;
        this.target = null;
        this.itemsDirty = false;
        this.animating = false;
        this.ready = false;
        this.resetPending = false;
        this.overlayDirty = false;
        this.batchIndex = 0;
        
        // Split the stored items into batches of 20; each entry holds the end index of its batch.
        LinkedList<ColorStackItem> items = this.host.getColorItems();
        if (!items.isEmpty()) {
            // For 45 items count is 2 and extra 5, giving three batches {20, 40, 45}; 40 items
            // give {20, 40} and 7 give {7}.
            int count = items.size() / 20;
            int extra = items.size() % 20;
            if (count == 0) {
                this.itemCounts = new int[]{items.size()};
            } else {
                int batches = count + (extra == 0 ? 0 : 1);
                this.itemCounts = new int[batches];
                for (int i = 0; i < batches; i++) {
                    if (i == batches - 1) {
                        this.itemCounts[i] = items.size();
                    } else {
                        this.itemCounts[i] = (i + 1) * 20;
                    }
                }
            }
        } else {
            this.itemCounts = null;
        }
    }

    /**
     * Runs on the GL thread via GlView.selectItem. With a ripple layer the selection animates into
     * the target; without one the colour goes straight to the item layer and is drawn next frame.
     * The extra layer receives the effect independently.
     */
    public void dispatchSelect(SelectAnimation params) {
        if (this.animLayer != null) {
            this.animLayer.addRipple(params);
            this.animating = true;
        } else if (this.itemLayer != null) {
            this.itemLayer.updateSelectColor(params.colorStackItem);
            this.itemsDirty = true;
        }
        
        if (this.extraLayer != null) {
            this.extraLayer.addEffect(params);
            this.overlayDirty = true;
        }
    }

    /**
     * Sets the item's colour on the item layer, drops its ripple and marks the target so the next
     * frame draws the fill.
     */
    public void addItem(ColorStackItem item) {
        if (this.itemLayer != null) {
            this.itemLayer.updateSelectColor(item);
        }
        if (this.animLayer != null) {
            this.animLayer.removeRipple(item);
        }
        this.itemsDirty = true;
    }
}
