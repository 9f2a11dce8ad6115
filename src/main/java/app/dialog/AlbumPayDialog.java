package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.coloring.helper.ClickGuard;
import app.coloring.model.PurchaseSuccessEvent;
import app.sdk.Analytics;
import app.sdk.listener.PurchaseListener;
import app.sdk.pay.PayManager;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the all-pictures product.
 */
public class AlbumPayDialog {

    public static final String ALL_PICTURES = "art.games.color.princess.coloring.allpictures";

    public static void show() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new ProductDialog(BaseApp.getActivity(), ALL_PICTURES).show();
        }
    }

    /**
     * Offers one picture product. A paid purchase marks the product bought; an unpaid one leaves
     * it locked and shows the failure toast.
     */
    public static class ProductDialog extends FullScreenDialog {

        public final String productId;

        public ProductDialog(@NonNull Context context, String productId) {
            super(context);
            this.productId = productId;
        }

        public int getLayoutId() {
            return R.layout.dialog_album_pay;
        }

        public void initViews() {
            findViewById(R.id.pay_cancel).setOnClickListener(v -> {
                if (!ClickGuard.isFastClick()) {
                    dismiss();
                }
            });
            bindProduct(findViewById(R.id.pay_submit_ll), findViewById(R.id.price_now_tv), productId);
        }

        /**
         * A bought product shows the purchased label and takes no click.
         */
        public void bindProduct(View buy, TextView price, String sku) {
            if (FreeColorStore.getInstance().isPictureAvailable(sku)) {
                price.setText(R.string.free_color_108);
                return;
            }
            price.setText(ProductManager.getInstance().getPriceText(sku));
            buy.setOnClickListener(v -> {
                if (!ClickGuard.isFastClick()) {
                    purchase(sku);
                }
            });
        }

        public void purchase(String sku) {
            PayManager.getInstance().purchase(sku, new PurchaseListener() {
                @Override
                public void onSuccess(String iapType, String productId) {
                    FreeColorStore.getInstance().setSkuPurchased(sku);
                    Analytics.trackPurchase();
                    dismiss();
                    EventBus.getDefault().post(new PurchaseSuccessEvent());
                }

                @Override
                public void onError(String iapType, String productId, String message) {
                    Toast.makeText(getContext(), R.string.free_color_64, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStatus(String iapType, String productId, int status, String message) {
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(getLayoutId());
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
            }
            Analytics.trackScreen("pay_album_dialog");
            initViews();
        }
    }
}
