/*
 * Shows a keypad of KeypadItem entries whose text is also the value sent to
 * OnQuestionClickListener. During bind, each holder stores the item's text as the background
 * view's tag, and the click handler reads that tag back. A click therefore sends the text of the
 * item most recently bound to that view. Items with empty text keep their slot but are made
 * invisible.
 */
package com.app.newziyou.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.databinding.QuestionItemBinding;
import com.model.base.BaseApp;

import app.coloring.helper.ClickGuard;
import app.coloring.model.KeypadItem;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The reference is final but the list's contents are not, and a null list yields zero items.
     */
    public final ArrayList<KeypadItem> questions;
    public OnQuestionClickListener listener;

    public QuestionAdapter(ArrayList<KeypadItem> questions) {
        this.questions = questions;
    }

    /**
     * The listener passed here is the one current at bind time. A listener set afterwards reaches
     * only rows that are bound later.
     */
    public final void bindItem(ItemViewHolder holder, int position) {
        KeypadItem item = questions.get(position);
        holder.bind(item, listener);
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItem(itemViewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the XML root's layout parameters are not
        // applied.
        View view = QuestionItemBinding.inflate(LayoutInflater.from(BaseApp.getActivity())).getRoot();
        return new ItemViewHolder(view);
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(String text);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View background;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.question_item_tv);
            background = itemView.findViewById(R.id.question_item_bg);
        }

        public void bind(KeypadItem item, OnQuestionClickListener listener) {
            // The tag is set before the visibility branch, so even an empty item carries its text
            // for the click handler to read back.
            background.setTag(item.text);
            if (TextUtils.isEmpty(item.text)) {
                // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                background.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            } else {
                background.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.text);
            }
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // The text sent comes from the view's tag, not from the item captured in this
                    // bind.
                    listener.onQuestionClick((String)v.getTag());
                }
            });
        }
    }
}
