/*
 * Draws outlined text using a second, unattached TextView built from the same attributes. The
 * copy's paint is set to stroke in the border color, and it is drawn underneath this view's own
 * text. Measure, layout and layout-param calls are forwarded so the copy matches in text and size.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.newziyou.R;

import app.coloring.helper.ScreenUtils;

public class OutlineTextView extends AppCompatTextView {

    public TextView outlineTextView = null;

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        initOutline(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        initOutline(context, attrs);
    }

    public void initOutline(Context context, AttributeSet attrs) {
        TextPaint tp = outlineTextView.getPaint();
        tp.setStyle(Paint.Style.STROKE);
        // Gravity is copied once here; later setGravity calls on this view do not reach the copy.
        outlineTextView.setGravity(getGravity());
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Eivtxetenilwotw);

        int mOutlineColor = ta.getColor(R.styleable.Eivtxetenilwotw_towline_border_color
            , Color.parseColor("#BE5791"));
        outlineTextView.setTextColor(mOutlineColor);
        float outlineWidth = ta.getDimension(R.styleable.Eivtxetenilwotw_towline_border_size
            , ScreenUtils.dpToPx(2.0f));
        // The stroke is centered on the glyph edges and the fill drawn on top covers the inner
        // half, so about half this width shows as outline.
        tp.setStrokeWidth(outlineWidth);

        ta.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first so the normal fill lands on top.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outlineText = outlineTextView.getText();
        // Text reaches the copy only here, so a text change shows in the outline once a measure
        // pass runs; postInvalidate then redraws.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so the copy's size agrees with this view.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);

    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
