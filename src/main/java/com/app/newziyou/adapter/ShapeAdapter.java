/*
 * Shows the ColorShapeBean powder shapes and highlights the one whose name matches
 * ColorPickerManager's selected powder. The selection is read again on every bind, so the caller
 * must rebind rows to move the highlight after it changes. Taps on an unselected shape pass its
 * position and bean to the ShapeClickListener; taps on the selected one are ignored.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorShapeBean;
import com.app.newziyou.databinding.Zx01361667431Binding;
import com.model.base.BaseApp;

import app.coloring.ColorPickerManager;
import app.coloring.helper.ClickGuard;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ColorShapeBean> shapes;
    public ShapeClickListener listener;

    public ShapeAdapter(ArrayList<ColorShapeBean> list) {
        this.shapes = list;
    }

    public final void bindItem(ItemViewHolder holder, int position) {
        holder.bind(position,shapes.get(position),listener);
    }

    public void setListener(ShapeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (shapes != null) {
            return shapes.size();
        }
        return 0;
    }

    public interface ShapeClickListener{
        void onItemClick(int position, ColorShapeBean shape);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public final View selectBg;
        public final ImageView iconView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            selectBg = itemView.findViewById(R.id.shape_item_select_bg);
            iconView = itemView.findViewById(R.id.shape_item_iv);
        }

        public void bind(int position, ColorShapeBean shapeBean, ShapeClickListener listener){
            // Matching is by name, so two beans with the same name both show as selected; a null
            // selected powder or a null name throws here.
            boolean isSelected = ColorPickerManager.getInstance().getSelectedPowder().name.equals(shapeBean.name);
            if(isSelected){
                selectBg.setVisibility(View.VISIBLE);
                iconView.setImageResource(shapeBean.iconSelectRID);
            }else{
                // INVISIBLE keeps the background's space in the layout, unlike GONE.
                selectBg.setVisibility(View.INVISIBLE);
                iconView.setImageResource(shapeBean.iconNormalRID);
            }
            // The selected state and the bean are stored on the view, so the click handler reads
            // both from v as they were at bind time.
            iconView.setSelected(isSelected);
            iconView.setTag(shapeBean);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickGuard.isFastClick())return;
                    if (!v.isSelected()) {
                        // listener is used without a null check, so setListener must be called
                        // before an unselected shape can be tapped.
                        listener.onItemClick(position, (ColorShapeBean) v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout root = Zx01361667431Binding.inflate(LayoutInflater.from(BaseApp.getActivity())).getRoot();
        return new ItemViewHolder(root);
    }
}
