/*
 * Sends clicks from the coloring screen's toolbar to a ToolbarListener and keeps the toolbar icons
 * in step with the draw's color stack. bindViews stores the binding and registers this object as
 * the click handler for back, find, undo, delete and save. It must run before updateStack or
 * setFindChecked, both of which use binding. updateStack shows undo, delete and save only while
 * the stack has items. findEnabled holds the find toggle: a click flips it, swaps the icon and
 * reports the new value.
 */
package app.color.presenter;

import android.view.View;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.databinding.Zx633241241Binding;

import app.coloring.helper.ClickGuard;

import java.util.LinkedList;

public class ToolbarController implements View.OnClickListener {

    public interface ToolbarListener {
        void onSave();
        void onBack();
        void onFindToggled(boolean enable);

        void onUndo();

        void onDelete();
    }

    public Zx633241241Binding binding;

    /**
     * Starts false, which matches the find icon's unselected image only if the layout shows
     * ic_find_normal at first.
     */
    public boolean findEnabled;
    public ToolbarListener listener;

    /**
     * updateStack calls this with the other two, so every icon tracks the stack.
     */
    public void updateDeleteState(LinkedList<ColorStackItem> stackItems) {
        if(stackItems.isEmpty()) {
            binding.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            binding.deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setFindChecked(boolean checked) {
        // The image changes only when the state actually flips. For example, findEnabled true and
        // checked false switches to the normal icon, while passing the current value changes
        // nothing.
        if (findEnabled && !checked) {
            binding.findIcon.setImageResource(R.mipmap.ic_find_normal);
        } else if (!findEnabled && checked) {
            binding.findIcon.setImageResource(R.mipmap.ic_find_selected);
        }

        findEnabled = checked;
    }

    public void updateSaveState(LinkedList<ColorStackItem> stackItems) {
        if(stackItems.isEmpty()) {
            binding.saveText.setVisibility(View.INVISIBLE);
        } else {
            binding.saveText.setVisibility(View.VISIBLE);
        }
    }

    public void updateUndoState(LinkedList<ColorStackItem> stackItems) {

        if(stackItems.isEmpty()) {
            binding.undoIcon.setVisibility(View.INVISIBLE);
        } else {
            binding.undoIcon.setVisibility(View.VISIBLE);
        }
    }

    public void bindViews(Zx633241241Binding binding) {
        this.binding = binding;
        binding.backIcon.setOnClickListener(this);
        binding.findIcon.setOnClickListener(this);
        binding.undoIcon.setOnClickListener(this);
        binding.deleteIcon.setOnClickListener(this);
        binding.saveText.setOnClickListener(this);
    }

    /**
     * colorStackItems must be non-null; an empty list hides all three icons.
     */
    public void updateStack(DrawInfo colorDraw) {
        updateUndoState(colorDraw.colorStackItems);
        updateDeleteState(colorDraw.colorStackItems);
        updateSaveState(colorDraw.colorStackItems);
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch drops fast repeat clicks through ClickGuard, and a click with no listener
        // set is ignored after that check.
        if (v.getId() == R.id.back_iv) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (null != listener) {
                listener.onBack();
            }

        } else if (v.getId() == R.id.find_iv) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            // The field and icon update before the listener is told, so the toggle still changes
            // when no listener is set.
            boolean newFindEnable = !findEnabled;
            setFindChecked(newFindEnable);

            if (null != listener) {
                listener.onFindToggled(newFindEnable);
            }

        } else if (v.getId() == R.id.undo_iv) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (null != listener) {
                listener.onUndo();
            }

        } else if (v.getId() == R.id.delete_iv) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (null != listener) {
                listener.onDelete();
            }

        } else if (v.getId() == R.id.tv_save) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            if (null != listener) {
                listener.onSave();
            }

        }
    }

}
