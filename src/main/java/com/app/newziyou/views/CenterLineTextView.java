/*
 * Text view that draws its text normally, then paints a full-width horizontal bar across its
 * vertical middle in the current text color, giving a strike-through look.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.coloring.helper.ScreenUtils;

public class CenterLineTextView extends AppCompatTextView {

    public Paint linePaint;
    public int lineHalfThickness;

    public CenterLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public CenterLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    public void initPaint(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        lineHalfThickness = ScreenUtils.dpToPx(1.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getPaint().getColor());
        // The bar spans lineHalfThickness above and below mid-height; for a 40px-tall view with a
        // half-thickness of 3px it covers y = 17 to 23.
        canvas.drawRect(0, getHeight() / 2f - lineHalfThickness, getWidth()
            , getHeight() / 2f + lineHalfThickness, linePaint);
    }

}
