/*
 * Serves as the base for the app's full-screen popups: it applies a fixed dialog theme, sets an
 * enter and exit animation in onCreate, and keeps the navigation bar hidden. makeImmersive is
 * static, so it works on any Dialog. It hides the bar at once and installs a listener that applies
 * the same flags again whenever the system UI visibility changes. Subclasses that override
 * onCreate call super first, so the animation and immersive setup run before their own layout
 * work.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public void setDialogAnimation(Window window) {
        window.setWindowAnimations(R.style.anim_dialog_in_out);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            setDialogAnimation(window);
        }
        makeImmersive(this);
    }

    public static void makeImmersive(Dialog dialog) {
        Window window = dialog.getWindow();
        // Without a window or decor view there is nothing to set, so the dialog is left as it is.
        if (window == null || window.getDecorView() == null) {
            return;
        }
        // 移除对话框的焦点
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnShowListener(dialogInterface -> {
            // 在对话框显示后，再把焦点加回来
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        });
        applyImmersiveFlags(dialog);
        // Sticky immersive mode still lets the bar come back on a swipe, so this listener puts the
        // hiding flags back after each visibility change.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            applyImmersiveFlags(dialog);
        });
    }

    public static void applyImmersiveFlags(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        // The flags are OR-ed into the current value, so any system UI flags that are already set
        // are kept.
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
