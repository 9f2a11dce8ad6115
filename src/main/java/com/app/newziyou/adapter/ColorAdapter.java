/*
 * Builds the colour-picker panel as a list of ColorGroupBean rows. Each row is bound either as a
 * colour plate with a slider or as a plate with a grid of shapes. getItemViewType returns each
 * row's colorType, onCreateViewHolder maps 2 to the shape holder and every other value to the
 * colour holder, and onBindViewHolder dispatches by holder class. Both holders read and write the
 * shared ColorPickerManager: the slider writes a custom colour, the shape grid writes the selected
 * powder, and each reads the current selection back to refresh its views. plateWidth is fixed at
 * construction and passed to every bind.
 */
package com.app.newziyou.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.SelectedColor;
import com.app.newziyou.bean.ColorShapeBean;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.app.newziyou.databinding.ColorGroupItemBinding;
import com.app.newziyou.databinding.ColorShapeItemBinding;
import com.app.newziyou.views.ColorPlatItemView;
import com.app.newziyou.views.ColorSliderView;
import com.model.base.BaseApp;

import app.coloring.ColorPickerManager;
import app.coloring.core.listener.OnColorChangedListener;
import app.plugin.callback.ResultCallback;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ColorGroupBean> colorItems;
    public int plateWidth;

    public ColorAdapter(ArrayList<ColorGroupBean> colorItems, int plateWidth) {
        this.colorItems = colorItems;
        this.plateWidth = plateWidth;
    }

    /**
     * Both bind helpers look up the row by position and pass plateWidth through to the holder.
     */
    public final void bindColor(int plateWidth, ItemViewHolderColor holder, int position) {
        holder.bind(plateWidth, colorItems.get(position));
    }

    public final void bindShape(int plateWidth, ItemViewHolderShape holder, int position) {
        holder.bind(plateWidth, colorItems.get(position));
    }

    @Override
    public int getItemCount() {
        if (colorItems == null) {
            return 0;
        }
        return colorItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position reports type 1, which onCreateViewHolder treats
        // as a colour row.
        if (colorItems == null || position >= colorItems.size()) {
            return 1;
        }

        return colorItems.get(position).colorType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolderColor) {
            ItemViewHolderColor itemViewHolder = (ItemViewHolderColor) holder;
            bindColor(plateWidth, itemViewHolder, position);
        } else if (holder instanceof ItemViewHolderShape){
            ItemViewHolderShape itemViewHolder = (ItemViewHolderShape) holder;
            bindShape(plateWidth, itemViewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 2 is the only value that produces a shape row.
        if(viewType == 2){
            view = ColorShapeItemBinding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false).getRoot().getRootView();
            return new ItemViewHolderShape(view);
        }else{
            view = ColorGroupItemBinding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false).getRoot().getRootView();
            return new ItemViewHolderColor(view);
        }
    }

    public static class ItemViewHolderColor extends RecyclerView.ViewHolder {

        public final ColorPlatItemView platView;
        public final View platGroupContainer;
        public final ColorSliderView colorGroup;

        public ItemViewHolderColor(@NonNull View itemView) {
            super(itemView);
            platView = itemView.findViewById(R.id.color_plat_item);
            platGroupContainer = itemView.findViewById(R.id.color_plat_g_cv);
            colorGroup = itemView.findViewById(R.id.color_plat_g);
        }

        public void bind(int plateWidth, ColorGroupBean colorItem) {
            // Each time the plate reports a pick, the slider is synced again to the manager's
            // current base colour, but only when the manager's colour type is 1 or below.
            platView.setData(plateWidth, colorItem, new ResultCallback<ColorGroupBean.ColorInfoItemBean>() {
                @Override
                public void onResult(ColorGroupBean.ColorInfoItemBean colorItemBean) {
                    SelectedColor colorInfoBean = ColorPickerManager.getInstance().buildColorItem();
                    if(colorInfoBean.getColorType() <= 1){
                        colorGroup.applySelectedColor(Color.parseColor(colorInfoBean.getBaseColor()), true);
                    }
                }
            });

            // The slider is shown only for colorType 1 or below. Higher types hide its container
            // but still bind the plate above.
            if(colorItem.colorType <= 1){
                platGroupContainer.setVisibility(View.VISIBLE);

                // The slider's initial position mirrors the manager's state. Color.parseColor
                // throws IllegalArgumentException if the base-colour string cannot be parsed.
                SelectedColor colorInfoBean = ColorPickerManager.getInstance().buildColorItem();
                if(colorInfoBean.getColorType() <= 1){
                    colorGroup.applySelectedColor(Color.parseColor(colorInfoBean.getBaseColor()), true);
                }

                // Moving the slider switches the manager into custom-colour mode before it stores
                // the colour together with the slider position.
                colorGroup.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(ColorSliderView picker, int color, int position) {
                        ColorPickerManager.getInstance().setCustomColorMode(true);
                        ColorPickerManager.getInstance().setCustomColor(color, position);
                    }
                });
            }else {
                platGroupContainer.setVisibility(View.GONE);
            }
        }
    }

    public static class ItemViewHolderShape extends RecyclerView.ViewHolder {

        public final ColorPlatItemView platView;
        public final RecyclerView shapeList;

        public ItemViewHolderShape(@NonNull View itemView) {
            super(itemView);
            platView = itemView.findViewById(R.id.color_plat_item);
            shapeList = itemView.findViewById(R.id.color_shape_rv);
        }

        public void bind(int plateWidth, ColorGroupBean colorItem) {
            // The plate callback does nothing here, because shape picks are handled by the grid
            // below.
            platView.setData(plateWidth, colorItem, new ResultCallback<ColorGroupBean.ColorInfoItemBean>() {
                @Override
                public void onResult(ColorGroupBean.ColorInfoItemBean colorItemBean) {

                }
            });

            // Each holder's inner list creates its ShapeAdapter once. Later binds only call
            // notifyDataSetChanged, which reuses the existing list and listener.
            ShapeAdapter adapter = (ShapeAdapter) shapeList.getAdapter();
            if (adapter == null) {
                ArrayList<ColorShapeBean> colorShapeBeans = ColorPickerManager.getInstance().getPowderList();
                adapter = new ShapeAdapter(colorShapeBeans);
                ShapeAdapter finalAdapter = adapter;
                adapter.setListener(new ShapeAdapter.ShapeClickListener(){
                    @Override
                    public void onItemClick(int position, ColorShapeBean colorShapeBean) {
                        // Refresh both the previously selected and the newly selected shape
                        int unselectInt = colorShapeBeans.indexOf(ColorPickerManager.getInstance().getSelectedPowder());
                        ColorPickerManager.getInstance().setSelectedPowder(colorShapeBean);
                        finalAdapter.notifyItemChanged(unselectInt);
                        finalAdapter.notifyItemChanged(position);
                        // The plate is refreshed as well, because the selected powder is held in
                        // the shared manager that the plate also reads.
                        platView.refreshAdapter();
                    }
                });
                shapeList.setAdapter(adapter);
                // The span count equals the number of shapes, so all shapes sit in a single row.
                // An empty list would give a span of 0, which GridLayoutManager rejects with an
                // exception.
                shapeList.setLayoutManager(new GridLayoutManager(BaseApp.getActivity(), colorShapeBeans.size(), GridLayoutManager.VERTICAL, false));
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
