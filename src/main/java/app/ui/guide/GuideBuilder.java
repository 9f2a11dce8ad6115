/*
 * Collects the settings for an on-screen guide overlay into a GuideState and passes them to
 * GuideDialogFragment to display. Callers register target views, whose HollowInfo entries are
 * keyed by the view's hashCode, and can set a shape per target, a layout and view binders before
 * calling show. show needs at least one target and waits until the first target has been laid out
 * before building the dialog.
 */
package app.ui.guide;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qw.curtain.lib.GuideDialogFragment;
import com.qw.curtain.lib.HollowInfo;

import app.plugin.util.Logger;

public class GuideBuilder {
    public GuideState state;

    /**
     * Captures the activity's support FragmentManager now, so the state carries it to the dialog.
     */
    public GuideBuilder(@NonNull FragmentActivity context) {
        state = new GuideState();
        state.context = context;
        state.hollowInfos = new SparseArray<>();
        state.fragmentManager = context.getSupportFragmentManager();
    }

    /**
     * 添加view绑定
     *
     * @param viewId view id
     * @param binder view回调
     */
    public GuideBuilder addViewBinder(@IdRes int viewId, ViewBinder<GuideCallback> binder) {
        // A later binder for the same view id replaces the earlier one, following SparseArray
        // rules.
        state.viewBinders.append(viewId, binder);
        return this;
    }

    /**
     * 设置挖空形状
     *
     * @param target view
     * @param shape  形状
     */
    public GuideBuilder setHollowShape(@NonNull View target, HollowShape shape) {
        HollowInfo info = getHollowInfo(target);
        info.shape = shape;
        return this;
    }

    /**
     * Returns the stored entry for this view or creates and stores one, so repeated calls for the
     * same view edit one entry. Two views with equal hashCode would share an entry.
     */
    public final HollowInfo getHollowInfo(View target) {
        SparseArray<HollowInfo> hollowInfos = state.hollowInfos;
        HollowInfo hollowInfo = hollowInfos.get(target.hashCode());
        if (hollowInfo == null) {
            hollowInfo = new HollowInfo(target);
            hollowInfo.view = target;
            hollowInfos.append(target.hashCode(), hollowInfo);
        }
        return hollowInfo;
    }

    /**
     * 设置引导布局
     *
     * @param layoutId 引导布局id
     */
    public GuideBuilder setLayoutId(@LayoutRes int layoutId) {
        state.layoutId = layoutId;
        return this;
    }

    @MainThread
    public void show() {
        SparseArray<HollowInfo> hollowInfos = state.hollowInfos;
        if (hollowInfos.size() == 0) {
            Logger.warn("Curtain", "with out any views");
            return;
        }
        // valueAt(0) is the entry with the lowest hashCode key, not necessarily the first view
        // added.
        View dependence = hollowInfos.valueAt(0).view;
        // 视图尚未布局完成时，等布局后再显示
        if (dependence.getWidth() == 0) {
            dependence.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }

        GuideDialogFragment df = GuideDialogFragment.c(state);
        df.h();
    }

    public interface GuideListener {
        void onShow(GuideCallback hollowCallback);

        void onDismiss(GuideCallback hollowCallback);
    }

    public static class GuideState {
        public Context context;
        public FragmentManager fragmentManager;
        public boolean maskClickable = true;
        public boolean dismissible = true;
        public boolean shadowVisible = true;
        public int layoutId;
        public SparseArray<HollowInfo> hollowInfos;
        /**
         * ARGB values: the mask is black at alpha 0xaa, and the content is opaque white.
         */
        public int maskColor = 0xaa000000;
        public int contentColor = 0xffffffff;
        public GuideListener listener;
        public SparseArray<ViewBinder> viewBinders = new SparseArray<>();
    }
}
