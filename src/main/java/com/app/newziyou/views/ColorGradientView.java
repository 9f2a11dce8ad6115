/*
 * Draws a horizontal slider: a thin rounded track filled with a three-stop gradient from black
 * through a base color to white, and a round white thumb whose inner oval shows the picked color.
 * onLayout sizes the track across the padded width at mid-height and rebuilds the shader when the
 * layout changed, while setSelectedColor swaps the middle stop, rebuilds the shader and recenters
 * the thumb. Each touch event moves the thumb to the finger's x, selectColorAt turns that x into a
 * position along the track and blends the two neighboring stops, and the listener receives both
 * the base color and the picked one.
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

import app.coloring.helper.ScreenUtils;
import app.coloring.core.widget.OnColorChangedListener;

/**
 * 颜色条
 */
public class ColorGradientView extends View {

    // drawing variables
    public float trackRadius;

    // the rectangle for the gradient track
    public final RectF trackRect = new RectF();
    /**
     * Carries the gradient shader set by updateGradient, and is also handed to setLayerType as the
     * layer paint.
     */
    public Paint trackPaint;

    // the pointer's size
    public float thumbWidth, thumbHeight;
    /**
     * thumbPaint is white with a gray shadow and also paints the track's backing under the
     * gradient; thumbInnerPaint is recolored to selectedColor on every draw.
     */
    public Paint thumbPaint, thumbInnerPaint;

    // the pointer's position
    public int thumbX = 0, touchY;

    // colors for the gradient shader
    public final int[] gradientColors = new int[]{0xFF000000, 0xFFFF0000, 0xFFFFFFFF};

    /**
     * Stays 0 until a touch or setSelectedColor assigns a color, so the thumb's inner oval starts
     * fully transparent.
     */
    public int selectedColor = 0;
    /**
     * Null until the first updateGradient, and onDraw skips the track while it is null.
     */
    public Shader gradientShader;
    public OnColorChangedListener onColorChangedListener;

    public ColorGradientView(Context context) {
        super(context);
        init();
    }

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * The shader is built from the current trackRect and gradientColors, so it must run after
     * onLayout has set the rect and again whenever the middle stop changes; stops at 0, 0.5 and 1
     * put the base color exactly mid-track, and CLAMP holds the end colors past the ends.
     */
    public final void updateGradient() {
        // generate a gradient shader for the track
        float[] positions = new float[]{0, 0.5f, 1};
        gradientShader = new LinearGradient(trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, gradientColors, positions, Shader.TileMode.CLAMP);
        trackPaint.setShader(gradientShader);
    }

    /**
     * The second argument is always the base (middle) color, so the listener can tell which base
     * the picked color was derived from.
     */
    public void notifyColorChanged(int colorCenter) {
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(this, gradientColors[1], colorCenter);
        }
    }

    public final void init() {
        setClickable(true);
        trackRadius = ScreenUtils.dpToPx(3);

        thumbWidth = ScreenUtils.dpToPx(18);
        thumbHeight = ScreenUtils.dpToPx(18);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);

        // The shadow makes the white thumb stand out against a white or light track end.
        thumbPaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.GRAY);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbInnerPaint.setColor(selectedColor);

        // A software layer is used so the shadow layer on the ovals is drawn; in the layout editor
        // no layer paint is passed.
        setLayerType(View.LAYER_TYPE_SOFTWARE, isInEditMode() ? null : trackPaint);
    }

    /**
     * Blends channel by channel, with ratio 0 giving color1 and 1 giving color2, truncating each
     * channel and forcing full alpha; for example black to pure red at 0.5 gives red 255*0.5 =
     * 127.5, cast to 127, so 0xFF7F0000.
     */
    public int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;

        int red = (int) (Color.red(color2) * ratio + Color.red(color1) * inverseRatio);
        int green = (int) (Color.green(color2) * ratio + Color.green(color1) * inverseRatio);
        int blue = (int) (Color.blue(color2) * ratio + Color.blue(color1) * inverseRatio);

        return Color.argb(255, red, green, blue);
    }

    /**
     * thumbX 0 is treated as "not placed yet" and moved to the track's middle, so a touch at
     * exactly x 0 is also drawn centered.
     */
    public final void drawThumb(Canvas canvas) {
        if (thumbX == 0) {
            thumbX = (int) (trackRect.left + trackRect.width() * .5);
        }

        // Clamps the thumb's left edge so its center stays between the track's ends; with
        // thumbWidth 18 px and a track from 20 to 220, the left edge ranges from 11 to 211.
        float translation = Math.max(trackRect.left - thumbWidth / 2, Math.min((thumbX - thumbWidth / 2), trackRect.right - thumbWidth / 2));
        float translationY = ((float) getHeight() / 2) - thumbHeight / 2;

        // The ovals are drawn at the origin after this shift, and the reverse shift at the end
        // leaves the canvas as onDraw handed it.
        canvas.translate(translation, translationY);

        // 在中心绘制一个颜色预览..
        thumbInnerPaint.setColor(selectedColor);

        //夹点
        canvas.drawOval(0, 0, thumbWidth, thumbHeight, thumbPaint);
        //内部颜色
        canvas.drawOval(4, 4, thumbWidth - 4, thumbHeight - 4, thumbInnerPaint);

        // 移回到原点
        canvas.translate(-translation, -translationY);
    }

    /**
     * Clamps x to the track, then maps it to a ratio from 0 to 1; with the track from 20 to 220, x
     * 170 gives p 150 and ratio 0.75, which falls in the upper half and blends base and white at
     * (0.75 - 0.5) * 2 = 0.5.
     */
    public void selectColorAt(final int x, int y) {
        int ex = (int) Math.max(trackRect.left, Math.min(x, trackRect.right));

        //we must subtract the position by where our track started
        float p = ex - trackRect.left;

        //calculate the amount of space we have
        float total = 1f / (trackRect.width());

        float ratio = total * p;
        // A ratio of exactly 0.5 takes the else branch, where blending black and base at 1.0
        // yields the base color itself.
        if (ratio > .5) {
            selectedColor = blendColors(gradientColors[1], gradientColors[2], (ratio - .5f) * 2);
        } else {
            selectedColor = blendColors(gradientColors[0], gradientColors[1], ratio * 2);
        }

        notifyColorChanged(selectedColor);
    }

    /**
     * 设置颜色条颜色值
     *
     * @param color 颜色值
     */
    public void setSelectedColor(int color, boolean cull) {
        // The picked color becomes the new middle stop, so the whole track is recolored around it
        // and the thumb goes back to the middle, where it shows that same color.
        gradientColors[1] = color;
        this.selectedColor = color;
        //reload the gradient
        updateGradient();

        thumbX = (int) (trackRect.left + trackRect.width() * .5f);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout no shader exists, so only the thumb is drawn.
        if (gradientShader != null) {
            //绘制颜色条底色
            canvas.drawRoundRect(trackRect, trackRadius, trackRadius, thumbPaint);
            //绘制颜色条
            canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint);
        }
        //绘制选中后的颜色值
        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The track is 2 * trackRadius tall, centered vertically in the view's own coordinates,
        // and spans from the left padding to the width minus the right padding.
        trackRect.set(getPaddingLeft(), (float) (bottom - top) / 2 - trackRadius, (right - left - getPaddingRight()), (float) (bottom - top) / 2 + trackRadius);

        // When the bounds did not change, the rect gets the same values and the existing shader
        // still fits.
        if (changed) {
            updateGradient();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Runs on every touch event, down, move and up alike, so dragging updates the color
        // continuously.
        thumbX = (int) e.getX();
        touchY = (int) e.getY();

        selectColorAt(thumbX, touchY);

        invalidate();

        // The view is clickable, so the base handling consumes the event and later move events
        // keep arriving.
        return super.onTouchEvent(e);
    }

    /**
     * @param onColorChangedListener 监听器
     */
    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        // Replaces any earlier listener; null turns notifications off.
        this.onColorChangedListener = onColorChangedListener;
    }

}
