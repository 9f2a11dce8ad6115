/*
 * Confirms a finished payment with a full-screen dialog that has one button. The button, or a tap
 * outside the dialog, just dismisses it. The class holds no state and reports nothing back to its
 * caller.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.coloring.helper.ClickGuard;
import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class PaySuccessDialog extends FullScreenDialog {

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The dialog is shown on BaseApp's current activity, and showing is skipped when there is no
     * such activity or it is finishing.
     */
    public static void showDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new PaySuccessDialog(BaseApp.getActivity()).show();
        }
    }

    public final void initViews() {
            // Taps are ignored while ClickGuard.isFastClick returns true.
            findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    dismiss();
                }
            });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need the inflated
        // views.
        setContentView(R.layout.zx01909530855);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // A transparent background and a MATCH_PARENT size leave the whole screen to the layout
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // FLAG_FULLSCREEN hides the status bar while this window is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.trackScreen("pay_success_dialog");
        initViews();
    }
}
