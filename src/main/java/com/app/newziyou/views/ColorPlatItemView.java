/*
 * Shows one colour group as a four-column grid of swatches. The adapter and grid layout are made
 * on the first setData call only. Each later call swaps in the new group and a click listener
 * bound to that group and callback. A tap stores the selection in the ColorPickerManager
 * singleton, redraws the swatches and then reports the item.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.bean.pick.ColorGroupBean;
import com.app.newziyou.adapter.ColorSwatchAdapter;

import app.coloring.ColorPickerManager;
import app.coloring.core.listener.ItemClickListener;
import app.plugin.callback.ResultCallback;

/**
 * The swatches of one colour group, four to a row across the plate width. A tap selects the
 * swatch in ColorPickerManager and reports it.
 */
public class ColorPlatItemView extends RecyclerView {
    /**
     * Used both for the grid's span count and to split the plate width into item sizes.
     */
    public static final int COLUMNS = 4;
    public ColorSwatchAdapter adapter;

    public ColorPlatItemView(@NonNull Context context) {
        super(context);
    }

    public ColorPlatItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int plateWidth, final ColorGroupBean group, final ResultCallback<ColorGroupBean.ColorInfoItemBean> callback) {
        if (adapter == null) {
            // The item size comes from the first call only, since later calls reuse this adapter;
            // 1082 px gives 1082 / 4 = 270 px, and the remainder is dropped.
            adapter = new ColorSwatchAdapter(plateWidth / COLUMNS);
            setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
            setAdapter(adapter);
        }
        // Replaced on every call so that taps act on the latest group and callback rather than on
        // those of the first call.
        adapter.setListener(new ItemClickListener<ColorGroupBean.ColorInfoItemBean>() {
            @Override
            public void onItemClick(int position, ColorGroupBean.ColorInfoItemBean item) {
                ColorPickerManager.getInstance().setSelectedColor(group, item);
                // Every swatch is rebound, so the old and the new selection both redraw.
                adapter.notifyDataSetChanged();
                // The callback is optional; with null, the selection is still stored and shown.
                if (callback != null) {
                    callback.onResult(item);
                }
            }
        });
        adapter.setColorGroup(group);
    }

    /**
     * Does nothing before the first setData, when there is no adapter yet.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
