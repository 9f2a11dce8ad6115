/*
 * Shows a full-screen waiting dialog for one product's price and reports the outcome through a
 * Boolean callback. onCreate registers the dialog on the default EventBus, finds the loading and
 * retry panels, and then posts the first price check. The callback gets true once the price is no
 * longer loading. It gets false when the user taps close or return, or when a CloseEvent arrives.
 * Each of these paths dismisses the dialog before calling back, and dismiss also unregisters it
 * from the bus.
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

import app.coloring.ProductManager;
import app.coloring.helper.ClickGuard;
import app.coloring.model.CloseEvent;
import app.plugin.callback.ResultCallback;
import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingDetailDialog extends FullScreenDialog {

    public View tryLayout;
    public View loadingLayout;
    public final String productId;
    /**
     * May be null; every call site checks for that before reporting.
     */
    public final ResultCallback<Boolean> callback;

    public LoadingDetailDialog(@NonNull Context context, String id, ResultCallback<Boolean> callback) {
        super(context);
        this.productId = id;
        this.callback = callback;
    }

    /**
     * The dialog is shown only when the current activity exists and is not finishing; otherwise
     * nothing is shown and the callback is never called.
     */
    public static void showDialog(String id, ResultCallback<Boolean> callback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new LoadingDetailDialog(BaseApp.getActivity(), id, callback).show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check lets dismiss run more than once, for example after a button tap and a close
        // event, without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * If the price is still loading, it waits 2000 ms and then offers a retry. Otherwise it
     * dismisses and reports true at once, also on the first call, which onCreate posts so that it
     * runs once the dialog is shown.
     */
    public final void checkPriceLoaded() {
        // It is made visible again on each call, because the delayed branch hides it before
        // showing the retry panel.
        loadingLayout.setVisibility(View.VISIBLE);
        // The price state is read only at the start of each call, so a price that arrives during
        // the 2000 ms wait is noticed only when the user taps try again.
        if (ProductManager.getInstance().isPriceLoading(productId)) {
                loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        showTryLayout();
                    }
                }, 2000);
        } else {
            dismiss();
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    public final void initLoadingView() {
        loadingLayout = findViewById(R.id.pay_loading_cl);
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button on the loading panel cancels the wait: it dismisses and reports false,
        // and it does nothing while ClickGuard.isFastClick returns true.
        findViewById(R.id.pay_loading_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public final void initTryView() {
        tryLayout = findViewById(R.id.pay_try_cl);
        // The retry panel starts hidden; only the delayed branch of checkPriceLoaded shows it.
        tryLayout.setVisibility(View.GONE);
        // Return gives up in the same way as the loading panel's close button: it dismisses and
        // reports false.
        findViewById(R.id.pay_try_return_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        findViewById(R.id.pay_try_again_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Try again hides the retry panel and runs the whole check again, including a new
                // 2000 ms wait if the price is still loading.
                tryLayout.setVisibility(View.GONE);
                checkPriceLoaded();
            }
        });
    }

    public final void showTryLayout() {
        tryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.zx01963989200);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.trackScreen("loading_detail_dialog");
        initLoadingView();
        initTryView();
        // Must follow both init calls, because checkPriceLoaded uses loadingLayout and the delayed
        // path uses tryLayout. Posted, because a dismiss while show() is still creating the dialog
        // does nothing.
        loadingLayout.post(this::checkPriceLoaded);
    }

    /**
     * Because of ThreadMode.MAIN, any CloseEvent posted on the default bus while this dialog is
     * registered closes it on the main thread and reports false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
