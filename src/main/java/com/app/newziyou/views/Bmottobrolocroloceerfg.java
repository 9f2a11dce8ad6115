package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background of the coloring screen's bottom bar.
 */
public class Bmottobrolocroloceerfg extends FrameLayout {
    public Bmottobrolocroloceerfg(Context context) {
        super(context);
    }

    public Bmottobrolocroloceerfg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
