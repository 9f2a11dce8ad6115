/*
 * Adds one fixed margin to all four sides of each item. With margin 8, two neighbouring items end
 * up 16 apart, and the outer items sit 8 from the list edge.
 */
package com.app.newziyou.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margin on every side of every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int margin;

    public SpacingItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
