/*
 * Lists a create entry followed by the DrawInfo covers of one MaterialInfo. getItemCount reserves
 * one extra slot for the create entry, and bindItem maps adapter position n to items[n-1]. Every
 * row uses the same ItemViewHolder, which either hides the cover and wires createBg, or shows the
 * cover through PictureItemView.bind. Both kinds of tap pass through ClickGuard and then go to the
 * CoverClickListener set with setListener.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.CreateInfo;
import com.app.newziyou.databinding.Zx0393855616Binding;
import com.app.newziyou.views.PictureItemView;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.helper.ClickGuard;

import java.util.ArrayList;

public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so the caller must notify the adapter after
     * changing it.
     */
    public final ArrayList<DrawInfo> items;
    public MaterialInfo target;
    public CreateInfo createInfo;
    public CoverClickListener listener;
    /**
     * Passed unchanged as the space argument of onCreateClick.
     */
    private static final int ITEM_SPACE = 1000;

    public CoverAdapter(ArrayList<DrawInfo> items, MaterialInfo target, CreateInfo createInfo){
        this.items = items;
        this.target = target;
        this.createInfo = createInfo;
    }

    // Position 0 is the "create" entry; covers follow shifted by one
    public final void bindItem(ItemViewHolder holder, int position) {
        // With 3 covers getItemCount is 4, so every row receives 3 here as its position argument,
        // whatever its own position.
        int lastLineIndex = getItemCount() - 1;
        if(position == 0){
            holder.bindCreate(lastLineIndex,ITEM_SPACE,listener);
        }else if(!items.isEmpty()){
            DrawInfo coverInfo = items.get(position - 1);
            holder.bindCover(target,coverInfo,lastLineIndex,ITEM_SPACE,listener);
        }
    }

    public void setListener(CoverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if(items != null){
            // The extra one reserves position 0 for the create entry; a null list still yields
            // that single entry.
            return items.size() + 1;
        }
        return  1;
    }

    public interface CoverClickListener{
        void onCreateClick(int position, int space);
        void onCoverClick(MaterialInfo category, DrawInfo coverInfo);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public final PictureItemView cover;
        public final View createBg;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_iv);
            createBg = itemView.findViewById(R.id.create_bg);
        }

        public void bindCover(MaterialInfo category, DrawInfo coverInfo, int position, int space, CoverClickListener listener){
            cover.setVisibility(View.VISIBLE);
            cover.bind(category,coverInfo,null,null);

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickGuard.isFastClick())return;
                    if(listener != null){
                        listener.onCoverClick(category,coverInfo);
                    }
                }
            });
        }
        public void bindCreate(int position, int space, CoverClickListener listener){
            // The create row is the same layout with the cover hidden; bindCover makes the cover
            // visible again when a holder is reused for a cover.
            cover.setVisibility(View.GONE);
            createBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickGuard.isFastClick())return;
                    if(listener != null){
                        listener.onCreateClick(position,space);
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
        // Inflated without a parent, so the root's layout_ attributes are not turned into
        // RecyclerView layout params.
        ConstraintLayout root = Zx0393855616Binding.inflate(LayoutInflater.from(BaseApp.getActivity())).getRoot();
        return new ItemViewHolder(root);
    }
}
