/*
 * Offers the no-ads product for sale. While that product's price is still loading, showDialog
 * first opens LoadingDetailDialog and shows this dialog only if that reports true. Tapping buy
 * opens the QuestionDialog arithmetic check, and only a correct answer starts the PayManager
 * purchase. On success the dialog marks the SKU purchased in FreeColorStore, tracks the purchase,
 * calls AdController.enableAds, dismisses itself and posts a PurchaseSuccessEvent. onCreate sets
 * productId through updatePrice, and purchaseNoAds depends on that value being set.
 */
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

import app.coloring.AdController;
import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.coloring.helper.ClickGuard;
import app.coloring.model.PurchaseSuccessEvent;
import app.plugin.callback.ResultCallback;
import app.sdk.Analytics;
import app.sdk.listener.PurchaseListener;
import app.sdk.pay.PayManager;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import org.greenrobot.eventbus.EventBus;

public class RemoveAdsDialog extends FullScreenDialog {

    public String productId;

    public TextView priceText;

    public RemoveAdsDialog(@NonNull Context context) {
        super(context);
    }

    public static void showDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            if (ProductManager.getInstance().isPriceLoading("art.games.color.princess.coloring.noads")) {
                // If the loading dialog reports false (close, return or a CloseEvent), nothing is
                // shown; when the price is already known, the dialog opens directly.
                LoadingDetailDialog.showDialog("art.games.color.princess.coloring.noads", new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean arg) {
                        // Checking for null before unboxing keeps a null result from throwing.
                        if (arg != null && arg) {
                            new RemoveAdsDialog(BaseApp.getActivity()).show();
                        }
                    }
                });
            } else {
                new RemoveAdsDialog(BaseApp.getActivity()).show();
            }
        }
    }

    public void onBuyClick() {
        QuestionDialog.showDialog(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean arg) {
                // QuestionDialog calls back only on a correct answer, and then with true; closing
                // it calls nothing, so no purchase starts.
                if (arg) {
                    purchaseNoAds();
                }
            }
        });
    }

    public void purchaseNoAds() {
        // productId is the field set in updatePrice during onCreate, so the purchase must not
        // start before the dialog has been created.
        PayManager.getInstance().purchase(productId, new PurchaseListener() {
            @Override
            public void onSuccess(String iapType, String productId) {
                // The listener's productId parameter hides the field, so the field is read through
                // RemoveAdsDialog.this.
                FreeColorStore.getInstance().setSkuPurchased(RemoveAdsDialog.this.productId);
                Analytics.trackPurchase();
                AdController.getInstance().enableAds();
                dismiss();
                EventBus.getDefault().post(new PurchaseSuccessEvent());
            }

            @Override
            public void onError(String iapType, String productId, String message) {
                // On error the dialog stays open, so the user can tap buy again.
                Toast.makeText(getContext(), R.string.free_color_64, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStatus(String iapType, String productId, int status, String message) {
            }
        });
    }

    public final void initViews() {
         findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });
        priceText = findViewById(R.id.price_now_tv);

        View buyLayout = findViewById(R.id.pay_submit_ll);
        View off = findViewById(R.id.price_off);
        // When the SKU is already owned, the buy area gets a different background, the discount
        // view is hidden, and no click listener is set, so tapping it does nothing.
        if (FreeColorStore.getInstance().isSkuPurchased("art.games.color.princess.coloring.noads")) {
            buyLayout.setBackgroundResource(R.mipmap.zx071617259);
            off.setVisibility(View.GONE);
        } else {
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    onBuyClick();
                }
            });
        }
    }

    public void updatePrice() {
        // This must be assigned before any purchase, because purchaseNoAds passes this field to
        // PayManager.
        productId = "art.games.color.princess.coloring.noads";
            if (FreeColorStore.getInstance().isSkuPurchased("art.games.color.princess.coloring.noads")) {
                priceText.setText(R.string.free_color_108);
            } else {
                // The price is shown with one trailing space added; an owned SKU shows a fixed
                // string instead.
                String price = ProductManager.getInstance().getPriceText(productId);
                priceText.setText(price+" ");
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx1678198074);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.trackScreen("pay_remove_ads_dialog");
        // initViews must run before updatePrice, which writes into the priceText view found there.
        initViews();
        updatePrice();
    }
}
