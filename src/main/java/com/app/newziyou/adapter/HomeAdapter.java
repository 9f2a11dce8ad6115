/*
 * Lists MaterialInfo items on the home screen as PictureItemView cards, using a tall layout for
 * wallpaper materials and a regular layout otherwise. Each bind fetches the item's latest DrawInfo
 * from FreeColorStore, passes it to the card together with the material, and then refreshes the
 * card's new badge. Taps always go through ClickGuard and reach OnHomeItemClickListener by
 * position. Long presses follow the same path, but only when InteractionConfig.longClickEnabled is
 * set at bind time.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.views.PictureItemView;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.FreeColorStore;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.UiHelper;
import app.plugin.config.InteractionConfig;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    public final int typeDefault = 0;
    public final int typeHighlight = 1;
    public List<MaterialInfo> items;
    public OnHomeItemClickListener listener;

    public HomeAdapter(List<MaterialInfo> items) {
        this.items = items;
    }

    /**
     * Taps that ClickGuard treats as fast repeats are dropped, as are taps made while no listener
     * is set.
     */
    private void onItemClick(int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if(listener != null){
            listener.onItemClick(position);
        }
    }

    /**
     * This always returns false, so the long press is never reported as consumed, whether or not
     * the listener ran.
     */
    private boolean onItemLongClick(int position, View view) {
        if (ClickGuard.isFastClick()) {
            return false;
        }

        if(listener != null){
            listener.onItemLongClick(position);
        }
        return false;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeHighlight) {
            view = LayoutInflater.from(BaseApp.app())
                    .inflate(R.layout.zx1445941819, parent, false);
            return new HomeViewHolder(view);
        }
        view = LayoutInflater.from(BaseApp.app())
                .inflate(R.layout.zx01889717181, parent, false);
        return new HomeViewHolder(view);
    }

    public void setListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.card.setOnClickListener(v -> onItemClick(position, v));
        // The flag is read on every bind, and the listener is set on the card view rather than on
        // the row root.
        if (InteractionConfig.longClickEnabled) {
            holder.card.setOnLongClickListener(v -> onItemLongClick(position, v));
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MaterialInfo item = items.get(position);
        // The same wallpaper test is repeated in bind to choose the card height, which keeps the
        // layout and the card size consistent.
        return UiHelper.isWallpaperMaterial(item) ? typeHighlight : typeDefault;
    }

    public interface OnHomeItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        public final PictureItemView card;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.home_item_view);
        }

        public void bind(MaterialInfo item) {
            int width = 485;
            // The latest drawing is fetched on every bind, so the card shows FreeColorStore's
            // state as it was at bind time.
            DrawInfo drawEntity = FreeColorStore.getInstance().getLatestDraw(item);
            if (UiHelper.isWallpaperMaterial(item)) {
                // Wallpaper cards are 485 by 862, and all other cards are 485 square.
                card.bind(item, drawEntity, width, 862);
            } else {
                card.bind(item, drawEntity, width, width);
            }
            card.updateNewBadge(item);
        }
    }
}
