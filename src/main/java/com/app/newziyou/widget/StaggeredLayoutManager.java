/*
 * Passes span count and orientation straight to StaggeredGridLayoutManager and adds no behaviour.
 */
package com.app.newziyou.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid of the picture lists.
 */
public class StaggeredLayoutManager extends StaggeredGridLayoutManager {

    public StaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
