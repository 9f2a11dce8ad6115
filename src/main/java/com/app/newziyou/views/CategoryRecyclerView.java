/*
 * Passes its constructors straight to LoadMoreRecyclerView and adds nothing else. Only the one-
 * and two-argument forms exist, so it can be built in code or inflated, but not with a default
 * style attribute.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.newziyou.widget.LoadMoreRecyclerView;

/**
 * The list of a library page (rv_category).
 */
public class CategoryRecyclerView extends LoadMoreRecyclerView {

    public CategoryRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CategoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
