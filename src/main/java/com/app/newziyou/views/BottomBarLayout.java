/*
 * A FrameLayout subclass with only the code and XML constructors; it adds no drawing or layout
 * behaviour of its own.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background of the coloring screen's bottom bar.
 */
public class BottomBarLayout extends FrameLayout {
    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
