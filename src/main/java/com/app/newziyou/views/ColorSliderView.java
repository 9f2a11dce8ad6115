/*
 * Horizontal color picker: a rounded track shaded black, then a chosen base color, then white,
 * with an oval thumb showing the picked color. setColor replaces the base color, rebuilds the
 * shader and recenters the thumb. onLayout sizes the track to the padded area and the thumb to
 * 15dp. Each touch maps the x position to a color by blending the two nearest stops and reports it
 * with the base color to the listener. The thumb is clamped at draw time, not when touched.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.coloring.core.listener.OnColorChangedListener;
import app.coloring.helper.ScreenUtils;

public class ColorSliderView extends View {
    /**
     * Stops sit at fractions 0, 0.5 and 1; applySelectedColor replaces the middle entry while the
     * ends stay black and white.
     */
    public final int[] gradientColors;
    public Paint borderPaint;
    public OnColorChangedListener colorListener;
    public float radius;
    public int selectedColor;
    /**
     * Track rectangle in local coordinates, set in onLayout to the area inside the padding; empty
     * until the first layout.
     */
    public final RectF bounds;
    public Paint gradientPaint;
    public Shader gradientShader;
    public Paint thumbPaint;
    /**
     * Set true by every constructor; true keeps the whole thumb inside the track, false lets it
     * overhang each end by half its width.
     */
    public boolean thumbClampEdge;
    public int thumbHeight;
    public int thumbInset;
    public int thumbWidth;
    public int thumbX;
    public int touchY;

    public ColorSliderView(Context context) {
        super(context);
        this.bounds = new RectF();
        this.gradientColors = new int[]{Color.BLACK, Color.RED, Color.WHITE};
        this.radius = 12.0f;
        this.selectedColor = 0;
        this.thumbX = 0;
        this.thumbClampEdge = true;
        init();
    }

    public ColorSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bounds = new RectF();
        this.gradientColors = new int[]{Color.BLACK, Color.RED, Color.WHITE};
        this.radius = 12.0f;
        this.selectedColor = 0;
        this.thumbX = 0;
        this.thumbClampEdge = true;
        init();
    }

    public ColorSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bounds = new RectF();
        this.gradientColors = new int[]{Color.BLACK, Color.RED, Color.WHITE};
        this.radius = 12.0f;
        this.selectedColor = 0;
        this.thumbX = 0;
        this.thumbClampEdge = true;
        init();
    }

    public final void updateGradient() {
        // The gradient runs corner to corner of bounds, so it has to be rebuilt when bounds or the
        // middle stop change; onLayout and applySelectedColor both call this.
        this.gradientShader = new LinearGradient(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, this.gradientColors, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(this.gradientShader);
    }

    public void notifyColorChanged(int color) {
        if (this.colorListener != null) {
            this.colorListener.onColorChanged(this, this.gradientColors[1], color);
        }
    }

    public final void init() {
        this.radius = (float) ScreenUtils.dpToPx(15.0f);
        setClickable(true);
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(Color.WHITE);
        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thumbPaint.setColor(this.selectedColor);
        Paint layerPaint = isInEditMode() ? null : this.gradientPaint;
        setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
        this.thumbInset = ScreenUtils.dpToPx(2.0f);
    }

    /**
     * Per-channel linear mix with alpha forced to 255: amout 0 gives color1 and 1 gives color2;
     * black and pure red at 0.5 give red 127, since 127.5 is truncated.
     */
    public int blendColors(int color1, int color2, float amout) {
        return Color.argb(255, (int) ((((float) Color.red(color2)) * amout) + (((float) Color.red(color1)) * (1.0f - amout))), (int) ((((float) Color.green(color2)) * amout) + (((float) Color.green(color1)) * (1.0f - amout))), (int) ((((float) Color.blue(color2)) * amout) + (((float) Color.blue(color1)) * (1.0f - amout))));
    }

    public final void drawThumb(Canvas canvas) {
        // A thumbX of 0 means "not placed yet", so it is centered. A touch at x = 0 is kept as 1
        // (onTouchEvent), which draws at the same left end.
        if (this.thumbX == 0) {
            this.thumbX = (int) (this.bounds.left + (this.bounds.width() * 0.5));
        }
        int halfThumbWidth = this.thumbWidth >> 1;
        int halfThumbHeight = this.thumbHeight >> 1;
        int newX = this.thumbX - halfThumbWidth;
        float x;
        float y;
        // 将滑块位置限制在渐变条范围内
        if (this.thumbClampEdge) {
            x = Math.max(this.bounds.left, Math.min((float) newX, this.bounds.right - ((float) this.thumbWidth)));
            // With a non-negative top padding, min(0, ...) is at most 0, so y resolves to
            // bounds.top.
            y = Math.max(this.bounds.top, Math.min(0.0f, this.bounds.bottom - ((float) this.thumbHeight)));
        } else {
            x = Math.max(this.bounds.left - ((float) halfThumbWidth), Math.min((float) newX, this.bounds.right - ((float) halfThumbWidth)));
            y = Math.max(this.bounds.top - ((float) halfThumbWidth), Math.min(0.0f, this.bounds.bottom - ((float) halfThumbHeight)));
        }
        // The thumb is drawn at the origin, and the translation is undone at the end so the canvas
        // is left as onDraw passed it.
        canvas.translate(x, y);
        this.thumbPaint.setColor(this.selectedColor);
        this.borderPaint.setColor(this.gradientColors[1]);
        // Three ovals are stacked: an outer ring in the base color, a white ring 1px inside it,
        // then the picked color inset by thumbInset.
        canvas.drawOval(0.0f, 0.0f, (float) this.thumbWidth, (float) this.thumbHeight, this.borderPaint);
        // Resetting to white matters beyond the thumb: onDraw paints the track backdrop with
        // borderPaint on the next frame.
        this.borderPaint.setColor(Color.WHITE);
        canvas.drawOval(1.0f, 1.0f, (float) (this.thumbWidth - 1), (float) (this.thumbHeight - 1), this.borderPaint);
        canvas.drawOval((float) this.thumbInset, (float) this.thumbInset, (float) (this.thumbWidth - this.thumbInset), (float) (this.thumbHeight - this.thumbInset), this.thumbPaint);
        canvas.translate(-x, -y);
    }

    public void selectColorAt(int x, int y) {
        // Touches outside the track count as its nearest end. Example: left 10, width 200, x 160
        // gives a fraction of 0.75, above 0.5, so the result is the base color blended halfway
        // toward white.
        int newX = (int) Math.max(this.bounds.left, Math.min((float) x, this.bounds.right));
        float newX2 = ((float) newX) - this.bounds.left;
        float selectedValue = (1.0f / this.bounds.width()) * newX2;
        if (((double) selectedValue) > 0.5d) {
            this.selectedColor = blendColors(this.gradientColors[1], this.gradientColors[2], (selectedValue - 0.5f) * 2.0f);
        } else {
            this.selectedColor = blendColors(this.gradientColors[0], this.gradientColors[1], selectedValue * 2.0f);
        }
        notifyColorChanged(this.selectedColor);
    }

    public void applySelectedColor(int color, boolean currentThumbColor) {
        // Mutates the shared stop array, so the rebuilt shader and every later selectColorAt use
        // the new middle color.
        this.gradientColors[1] = color;
        this.selectedColor = color;
        updateGradient();
        // Before the first layout bounds is empty, so this yields 0 and drawThumb recenters the
        // thumb once bounds is set.
        this.thumbX = (int) (this.bounds.left + (this.bounds.width() * 0.5f));
        invalidate();
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is skipped until a shader exists, after a changed layout or a setColor call;
        // the thumb is still drawn.
        if (this.gradientShader != null) {
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.borderPaint);
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.gradientPaint);
        }
        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.bounds.set((float) getPaddingLeft(), (float) getPaddingTop(), (float) ((right - left) - getPaddingRight()), (float) ((bottom - top) - getPaddingBottom()));
        if (changed) {
            updateGradient();
        }
        int w = (int) this.bounds.width();
        this.thumbHeight = ScreenUtils.dpToPx(15.0f);
        this.thumbWidth = ScreenUtils.dpToPx(15.0f);
        // A track narrower than the thumb shrinks the thumb to 1.5 times the track width, keeping
        // its aspect; with w 20 and a 45px thumb, both sides become 30.
        if (w < this.thumbWidth) {
            this.thumbHeight = (int) (((float) this.thumbHeight) * ((((float) w) * 1.5f) / ((float) this.thumbWidth)));
            this.thumbWidth = (int) (((float) w) * 1.5f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = ScreenUtils.dpToPx(16.0f);
        int minh = ScreenUtils.dpToPx(16.0f);
        int w = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED keeps the 16dp default.
        if (w == MeasureSpec.EXACTLY) {
            minw = widthSize;
        } else if (w == MeasureSpec.AT_MOST) {
            minw = Math.min(minw, widthSize);
        }
        if (h == MeasureSpec.EXACTLY) {
            minh = heightSize;
        } else if (h == MeasureSpec.AT_MOST) {
            minh = Math.min(minh, heightSize);
        }
        setMeasuredDimension(minw, minh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw touch coordinates are kept unclamped. Down, move and up all update the color and
        // call the listener.
        this.thumbX = (int) event.getX();
        this.touchY = (int) event.getY();
        selectColorAt(this.thumbX, this.touchY);
        if (this.thumbX == 0) {
            this.thumbX = 1;
        }
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag until the finger lifts or the
                // gesture is canceled.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // init made the view clickable, so the base View handling consumes the event and later
        // move events keep arriving.
        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        applySelectedColor(color, true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorListener = listener;
    }

    public void setRadius(float radiusDips) {
        // Compares whole pixels only, so a change smaller than a pixel is ignored.
        if (ScreenUtils.dpToPx(radiusDips) != ((int) this.radius)) {
            this.radius = ScreenUtils.dpToPx(radiusDips);
            invalidate();
        }
    }
}
