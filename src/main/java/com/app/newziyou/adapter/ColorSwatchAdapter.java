/*
 * Shows the colors of one ColorGroupBean as fixed-width swatches in a RecyclerView. setColorGroup
 * replaces the item list with the group's childenColors and rebinds everything. On each bind,
 * ViewHolder.updateColors paints the swatch according to the group's colorType, shows or hides the
 * video badge and the selection mark, and bindItem attaches the click handling. Which color is
 * selected is held by ColorPickerManager; the adapter only records in selectedPosition the last
 * bound row that updateColors reported as selected. Taps on a swatch with unlockModel 1 reach the
 * listener only once FreeColorStore reports it unlocked by video; otherwise they go to onLocked.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorShapeBean;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.model.base.BaseApp;

import app.coloring.ColorPickerManager;
import app.coloring.FreeColorStore;
import app.coloring.helper.ClickGuard;
import app.coloring.core.listener.ItemClickListener;

import java.util.ArrayList;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ViewHolder> {
    public ArrayList<ColorGroupBean.ColorInfoItemBean> items = new ArrayList<>();
    public ItemClickListener<ColorGroupBean.ColorInfoItemBean> listener;
    public ColorGroupBean colorGroup;
    /**
     * Written only in onBindViewHolder, so it changes only when RecyclerView binds the selected
     * row; binding an unselected row never clears it.
     */
    public int selectedPosition;
    /**
     * Width forced onto every inflated item view's layout params by the ViewHolder constructor.
     */
    public final int itemWidth;

    public ColorSwatchAdapter(int space) {
        this.itemWidth = space;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ColorGroupBean.ColorInfoItemBean item = items.get(position);
        // Before setColorGroup is called, or for a null item, the holder is left untouched.
        if (item!= null && colorGroup != null) {
            boolean updateResult = holder.updateColors(colorGroup,item);
            if(updateResult){
                // updateColors returns true only for the swatch ColorPickerManager reports as
                // selected while custom-color mode is off.
                selectedPosition = position;
            }
            holder.bindItem(colorGroup,item,position,listener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with BaseApp's current activity rather than the parent's context, so the item
        // takes that activity's theme.
        LayoutInflater layoutInflater = LayoutInflater.from(BaseApp.getActivity());
        View view = layoutInflater.inflate(R.layout.zx01005310830, parent, false);
        return new ViewHolder(view,viewType,itemWidth);
    }

    public void setListener(ItemClickListener<ColorGroupBean.ColorInfoItemBean> listener) {
        this.listener = listener;
    }

    /**
     * Reads group.childenColors at once, so a null group throws; the elements are copied into
     * items, so later changes to the group's list are not seen until this is called again.
     */
    public void setColorGroup(ColorGroupBean group){
        this.colorGroup = group;
        this.items.clear();

        this.items.addAll(group.childenColors);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against items being set to null through the public field.
        return (this.items == null) ? 0 : this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final View bgView;
        public final View selectView;
        public final ImageView topIcon;
        public final ImageView adIcon;

        public ViewHolder(@NonNull View itemView, int viewType, int space) {
            super(itemView);

            // Relies on the layout params that inflating with a parent and attachToRoot false
            // produces; without a parent these would be null.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = space;
            itemView.setLayoutParams(params);

            bgView = itemView.findViewById(R.id.center_bg_v);
            selectView = itemView.findViewById(R.id.center_select_v);
            topIcon = itemView.findViewById(R.id.shangfeng_iv);
            adIcon = itemView.findViewById(R.id.item_ad_iv);
        }

        public void bindItem(final ColorGroupBean colorGroup, final ColorGroupBean.ColorInfoItemBean colorInfo, final int position, final ItemClickListener<ColorGroupBean.ColorInfoItemBean> listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which ClickGuard.isFastClick returns true are ignored.
                    if(ClickGuard.isFastClick())return;
                    // The unlock state is checked again at tap time, so an unlock that happened
                    // after this row was bound is honoured without a rebind.
                    if (colorInfo.unlockModel == 1) {
                        boolean unlockedByVideo = FreeColorStore.getInstance().isUnlockedByVideo(colorInfo.uniqueId);
                        if (unlockedByVideo) {
                            if(listener != null){
                                listener.onItemClick(position,colorInfo);
                            }
                        } else {
                            onLocked(colorGroup,colorInfo,position,listener);
                        }
                    } else {
                        if(listener != null){
                            listener.onItemClick(position,colorInfo);
                        }
                    }

                }
            });
        }

        public void onLocked(final ColorGroupBean colorGroup, final ColorGroupBean.ColorInfoItemBean colorInfo, final int position, final ItemClickListener<ColorGroupBean.ColorInfoItemBean> listener){
        }

        /**
         * Returns whether this swatch shows the selection mark; onBindViewHolder uses the result
         * to update selectedPosition.
         */
        public boolean updateColors(ColorGroupBean colorGroup, ColorGroupBean.ColorInfoItemBean bean) {
            // 上方icon
            int type = colorGroup.colorType;
            // colorType picks the rendering: 2 is a solid color with the selected powder shape's
            // cover icon on top, 3 a top-left to bottom-right gradient from childColor to
            // gradientColor, 4 only the powder icon looked up by shapeAssetsPath, and any other
            // value a plain solid color.
            if (type == 2) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // for example FF0000 without the leading #.
                bgView.setBackgroundColor(Color.parseColor(bean.childColor));
                // 该模式选中效果特殊处理
                topIcon.setVisibility(View.VISIBLE);
                ColorShapeBean selectShape = ColorPickerManager.getInstance().getSelectedPowder();
                topIcon.setImageResource(selectShape.iconCoverRID);
            } else if (type == 3) {
                GradientDrawable drawable = new GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        new int[] {Color.parseColor(bean.childColor),Color.parseColor(bean.gradientColor)}
                );
                bgView.setBackground(drawable);
                topIcon.setVisibility(View.GONE);
            } else if (type == 4) {   // 粉末
                topIcon.setVisibility(View.VISIBLE);
                int shapeIconResId = ColorPickerManager.getInstance().getPowderIconRes(bean.shapeAssetsPath);
                topIcon.setImageResource(shapeIconResId);
            } else {
                bgView.setBackgroundColor(Color.parseColor(bean.childColor));
                topIcon.setVisibility(View.GONE);
            }

            // The badge follows the same rule as the click handler in bindItem: it is shown only
            // for unlockModel 1 swatches not yet unlocked by video.
            if (bean.unlockModel == 1) {
                boolean unlockedByVideo = FreeColorStore.getInstance().isUnlockedByVideo(bean.uniqueId);
                if (!unlockedByVideo) {
                    adIcon.setVisibility(View.VISIBLE);
                } else {
                    adIcon.setVisibility(View.GONE);
                }
            } else {
                adIcon.setVisibility(View.GONE);
            }

            // 颜色选中
            boolean isSelected = ColorPickerManager.getInstance().isSelectedColor(bean);
            // In custom-color mode no preset swatch is marked, even when ColorPickerManager
            // reports its color as selected.
            boolean selectResult = isSelected &&  !ColorPickerManager.getInstance().isCustomColorMode();
            if (selectResult) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
            return selectResult;
        }
    }
}
