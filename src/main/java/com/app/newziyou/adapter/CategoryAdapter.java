/*
 * Shows DrawInfo entries as PictureItemView cards, using a tall layout for wallpaper materials and
 * a regular one otherwise. getItemViewType and CategoryViewHolder.bind both call
 * UiHelper.isWallpaperMaterial on the entry's materialEntity, so the inflated layout and the
 * card's size always agree. Taps on a row's container pass through ClickGuard and reach the
 * OnCategoryClickListener as a position only.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.views.PictureItemView;
import com.model.base.BaseApp;

import app.coloring.helper.ClickGuard;
import app.coloring.helper.UiHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * These are the view-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final int typeDefault = 0;
    public final int typeHighlight = 1;
    public List<DrawInfo> categories;
    public OnCategoryClickListener listener;

    public CategoryAdapter(List<DrawInfo> categoryBeanList) {
        categories = categoryBeanList;
    }

    private void onItemClick(int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if(listener != null){
            listener.onCategoryClick(position);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only typeHighlight selects the highlight layout; any other value falls through to the
        // default layout.
        if(viewType == typeHighlight){
            view = LayoutInflater.from(BaseApp.app())
                    .inflate(R.layout.zx436718105, parent, false);
            return new CategoryViewHolder(view);
        }
        view = LayoutInflater.from(BaseApp.app())
                .inflate(R.layout.zx350146390, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click handler is set on the container rather than on the card, and it captures the
        // position as it was at bind time.
        CategoryViewHolder.getContainer(holder).setOnClickListener(v -> onItemClick(position, v));
        holder.bind(categories.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return (categories == null) ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        DrawInfo categoryBean = categories.get(position);
        // Wallpaper materials map to typeHighlight, so they get the taller layout.
        return UiHelper.isWallpaperMaterial(categoryBean.materialEntity) ? typeHighlight : typeDefault;
    }

    public interface OnCategoryClickListener{
        void onCategoryClick(int position);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        public final ConstraintLayout container;
        public final PictureItemView card;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            card = itemView.findViewById(R.id.home_item_view);
        }

        public static ConstraintLayout getContainer(CategoryViewHolder holder) {
            return holder.container;
        }

        public void bind(DrawInfo categoryBean, OnCategoryClickListener listener) {
            // 485 is the card width passed to PictureItemView. Wallpaper entries get a height of
            // 862, and all other entries a 485 by 485 square.
            int width = 485;
            if (UiHelper.isWallpaperMaterial(categoryBean.materialEntity)) {
                card.bind(categoryBean.materialEntity, categoryBean, width, 862);
            } else {
                card.bind(categoryBean.materialEntity, categoryBean, width, width);
            }
        }
    }
}
