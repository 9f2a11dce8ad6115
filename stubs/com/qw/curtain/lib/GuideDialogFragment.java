// Stand-in for GuideDialogFragment of the Curtain guide library (com.qw.curtain.lib, not served here):
// only the members GuideBuilder calls. A full-screen mask with holes over the target views.
package com.qw.curtain.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.app.newziyou.R;

import app.ui.guide.GuideBuilder;
import app.ui.guide.GuideCallback;
import app.ui.guide.ScreenUtils;
import app.ui.guide.ViewBinder;

/**
 * Shows a GuideBuilder's guide: a full-screen dialog whose mask leaves each hollow view clear,
 * with the guide layout on top. c(state) creates it, h() shows it.
 */
public class GuideDialogFragment extends DialogFragment implements GuideCallback {

    private GuideBuilder.GuideState state;

    public static GuideDialogFragment c(GuideBuilder.GuideState state) {
        GuideDialogFragment df = new GuideDialogFragment();
        df.state = state;
        return df;
    }

    public void h() {
        show(state.fragmentManager, "GuideDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (state == null) {
            // Recreated by the system: the guide's views belong to the old activity.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(state.dismissible);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context, R.style.GuideDialog);
        FrameLayout root = new FrameLayout(context);
        root.addView(new MaskView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (state.layoutId != 0) {
            View content = LayoutInflater.from(context).inflate(state.layoutId, root, false);
            root.addView(content);
            SparseArray<ViewBinder> binders = state.viewBinders;
            for (int i = 0; i < binders.size(); i++) {
                View view = content.findViewById(binders.keyAt(i));
                if (view != null) {
                    binders.valueAt(i).bind(view, this);
                }
            }
        }
        if (state.maskClickable) {
            root.setOnClickListener(v -> onFinish());
        }
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ScreenUtils.getRealWidth(context), ScreenUtils.getRealHeight(context));
        dialog.setOnShowListener(d -> {
            if (state.listener != null) {
                state.listener.onShow(this);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (state != null && state.listener != null) {
            state.listener.onDismiss(this);
        }
    }

    @Override
    public void onFinish() {
        dismissAllowingStateLoss();
    }

    /**
     * Draws the mask colour over the window and clears each visible hollow: a rectangle with
     * corners rounded by its shape's value (px).
     */
    private class MaskView extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint hollowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] origin = new int[2];
        private final int[] location = new int[2];
        private final RectF bounds = new RectF();

        MaskView(Context context) {
            super(context);
            maskPaint.setColor(state.maskColor);
            hollowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!state.shadowVisible) {
                return;
            }
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            getLocationOnScreen(origin);
            SparseArray<HollowInfo> hollowInfos = state.hollowInfos;
            for (int i = 0; i < hollowInfos.size(); i++) {
                HollowInfo info = hollowInfos.valueAt(i);
                if (!info.isVisible()) {
                    continue;
                }
                info.view.getLocationOnScreen(location);
                int left = location[0] - origin[0];
                int top = location[1] - origin[1];
                info.rect = new Rect(left, top, left + info.view.getWidth(), top + info.view.getHeight());
                bounds.set(info.rect);
                float radius = info.shape == null ? 0 : info.shape.getValue(1);
                canvas.drawRoundRect(bounds, radius, radius, hollowPaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}
