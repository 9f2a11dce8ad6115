/*
 * Draws a progress bar as three rounded rectangles stacked at the view's vertical center: a pink
 * outer bar, a white inner bar and a pink fill whose right edge follows the progress, with the
 * percentage written below the bar. onLayout fixes all three rectangles from the view's size and
 * padding, setProgress stores the fraction and its whole percent and redraws, and onDraw only
 * paints what those two left behind.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.coloring.helper.ScreenUtils;

import java.util.Locale;

public class ColorProgressView extends View {

    public ColorProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The outer bar, 2 * cornerRadius tall, spanning the padded width.
     */
    public RectF backgroundRect;
    public float cornerRadius;
    /**
     * The white bar inset by cornerRadius - innerRadius on each side, which leaves a pink rim.
     */
    public RectF innerRect;
    public float innerRadius;

    /**
     * Only its right edge changes while drawing; the other sides are set in onLayout.
     */
    public RectF progressRect;
    public float progressRadius;
    /**
     * The fill's right edge at full progress, kept in view coordinates rather than as a width.
     */
    public float progressRight;

    public Paint paint;
    public int backgroundColor;

    public Paint textPaint;
    /**
     * The progress times 100, truncated, so 0.456 shows as 45.
     */
    public int percent;

    public int textSize;
    /**
     * A fraction, where 1 means full; it multiplies progressRight directly.
     */
    public float progress;

    public float textPadding;

    /**
     * One pink color serves as the outer bar, the fill and the text, so changing backgroundColor
     * recolors all three.
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        //背景颜色
        backgroundColor = Color.parseColor("#FFCEE9");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textSize = ScreenUtils.spToPx(16);
        // The gap between the bar and the text is converted as sp, so it scales with the font
        // setting like the text does.
        textPadding = ScreenUtils.spToPx(4);

        textPaint.setTextSize(textSize);
        // A fixed locale keeps the digits and percent sign rendered the same whatever the device
        // language is.
        textPaint.setTextLocale(Locale.ENGLISH);
        textPaint.setColor(backgroundColor);
        //进度条 - 背景圆角矩形圆角半径
        cornerRadius = ScreenUtils.dpToPx(8);
        //进度条 - 背景白色圆角矩形圆角半径
        innerRadius = ScreenUtils.dpToPx(6);
        //进度条 - 进度圆角矩形圆角半径
        progressRadius = ScreenUtils.dpToPx(4);

        backgroundRect = new RectF();
        innerRect = new RectF();
        progressRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置画笔颜色
        paint.setColor(backgroundColor);
        //画圆角矩形
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        //设置画笔颜色
        paint.setColor(Color.WHITE);
        //画圆角矩形
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, paint);

        //设置画笔颜色
        paint.setColor(backgroundColor);

        // At zero or negative progress neither the fill nor the percentage is drawn, leaving the
        // empty bar.
        if (progress > 0) {
            //进度值
            progressRect.right = progress * progressRight;
            //画圆角矩形
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, paint);
            //文字抬高高度
            canvas.drawText(percent + "%", (float) getWidth() / 2, textSize + backgroundRect.bottom + textPadding, textPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The outer bar is 16 dp tall (cornerRadius 8 dp) and centered at half the view's height.
        backgroundRect.set(getPaddingLeft(), (float) (bottom - top) / 2 - cornerRadius, (right - left - getPaddingRight()), (float) (bottom - top) / 2 + cornerRadius);
        // The inner bar is inset by 2 dp (8 - 6) on every side, making it 12 dp tall.
        innerRect.set(getPaddingLeft() + ((cornerRadius - innerRadius)), (float) (bottom - top) / 2 - innerRadius, (right - left - getPaddingRight()) - (cornerRadius - innerRadius), (float) (bottom - top) / 2 + innerRadius);
        // The fill stops 4 dp (8 - 4) short of the outer bar's right end.
        progressRight = (right - left - getPaddingRight())-(cornerRadius - progressRadius);
        // The fill is 8 dp tall and starts 4 dp in from the left padding, so it sits inside the
        // white bar with a margin.
        progressRect.set(getPaddingLeft() + ((cornerRadius - progressRadius)), (float) (bottom - top) / 2 - progressRadius, progressRight, (float) (bottom - top) / 2 + progressRadius);
    }

    /**
     * Stores the fraction and its whole percent, then redraws.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        this.percent = (int) (progress * 100);
        invalidate();
    }

}
