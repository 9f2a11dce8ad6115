/*
 * Sets each side of every item's offsets from one Rect.
 */
package com.app.newziyou.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same margins.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept by reference and copied into outRect on each call, so a later change to this Rect
     * applies to items laid out afterwards.
     */
    public final Rect space;

    public SpaceItemDecoration(Rect space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(space);
    }
}
