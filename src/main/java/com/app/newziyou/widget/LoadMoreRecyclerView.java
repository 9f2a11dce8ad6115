/*
 * Passes all three constructors straight to ByRecyclerView and adds nothing else. Subclasses such
 * as CategoryRecyclerView therefore get ByRecyclerView's behaviour unchanged.
 */
package com.app.newziyou.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.jingbin.library.ByRecyclerView;

/**
 * The app's list with load-more at its end.
 */
public class LoadMoreRecyclerView extends ByRecyclerView {

    public LoadMoreRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
