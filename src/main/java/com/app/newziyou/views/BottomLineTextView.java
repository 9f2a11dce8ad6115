/*
 * Text view that draws its text normally, then paints a solid strip along its bottom edge across
 * the full width. The strip uses the current text color, so it acts as an underline.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.coloring.helper.ScreenUtils;

public class BottomLineTextView extends AppCompatTextView {

    public Paint linePaint;
    public int lineThickness;

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    public void initPaint(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        // The strip drawn in onDraw is twice this value tall; if dpToPx(1.0f) returns 3, the
        // underline covers the bottom 6 pixels.
        lineThickness = ScreenUtils.dpToPx(1.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getPaint().getColor());
        canvas.drawRect(0, getHeight() - lineThickness * 2, getWidth()
            , getHeight(), linePaint);
    }

}
