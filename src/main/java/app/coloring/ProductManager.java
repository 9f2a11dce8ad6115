package app.coloring;

import android.text.TextUtils;

import app.coloring.model.PurchaseSuccessEvent;
import app.dialog.PaySuccessDialog;
import app.plugin.ServiceManager;
import app.plugin.service.ApiService;
import app.plugin.util.AssetUtil;
import app.plugin.util.JsonUtil;
import app.sdk.listener.PurchaseListener;
import app.sdk.pay.PayManager;

import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;
import com.model.base.bean.GooglePayPriceInfoBean;
import com.model.pay.GooglePayProductBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Product ids and prices for the pay dialogs, read from the pay service.
 */
public class ProductManager {

    public static ProductManager instance;

    /**
     * The products of assets/product_info.json, read once.
     */
    public ArrayList<GooglePayProductBean> products;

    public ProductManager() {
        EventBus.getDefault().register(this);
    }

    public static ProductManager getInstance() {
        if (instance == null) {
            synchronized (ProductManager.class) {
                if (instance == null) {
                    instance = new ProductManager();
                }
            }
        }
        return instance;
    }

    public String getProductInfo(String productId) {
        ApiService service = ServiceManager.getInstance().getService(ApiService.class);
        return service == null ? null : service.getProductInfo(productId);
    }

    public boolean isPriceLoading(String productId) {
        return TextUtils.isEmpty(getProductInfo(productId));
    }

    /**
     * Each purchase made or restored shows the pay-success dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseSuccess(PurchaseSuccessEvent event) {
        PaySuccessDialog.showDialog();
    }

    /**
     * Marks the purchases the pay service holds that are not marked yet ), then posts one PurchaseSuccessEvent if any was new.
     */
    public void restorePurchases() {
        ArrayList<String> productIds = new ArrayList<>();
        for (GooglePayProductBean product : getProducts()) {
            productIds.add(product.productId);
        }
        final boolean[] marked = {false};
        PayManager.getInstance().restore(productIds, new PurchaseListener() {
            @Override
            public void onSuccess(String iapType, String productId) {
                if (FreeColorStore.getInstance().isSkuPurchased(productId)) {
                    return;
                }
                FreeColorStore.getInstance().setSkuPurchased(productId);
                marked[0] = true;
            }

            @Override
            public void onError(String iapType, String productId, String message) {
            }

            @Override
            public void onStatus(String iapType, String productId, int status, String message) {
            }
        });
        if (marked[0]) {
            EventBus.getDefault().post(new PurchaseSuccessEvent());
        }
    }

    /**
     * The formatted price (currency sign and amount), or "loading..." while the store has not
     * answered.
     */
    public String getPriceText(String productId) {
        String json = getProductInfo(productId);
        if (TextUtils.isEmpty(json)) {
            return "loading...";
        }
        GooglePayPriceInfoBean info = JsonUtil.fromJson(json, GooglePayPriceInfoBean.class);
        return info.priceCountryApiType + info.price;
    }

    public ArrayList<GooglePayProductBean> getProducts() {
        if (products == null) {
            String json = AssetUtil.readAsset(BaseApp.app(), "product_info.json");
            ArrayList<GooglePayProductBean> list = TextUtils.isEmpty(json) ? null
                    : JsonUtil.<ArrayList<GooglePayProductBean>>fromJson(json, new TypeToken<ArrayList<GooglePayProductBean>>() {
            }.getType());
            products = list != null ? list : new ArrayList<>();
        }
        return products;
    }

    /**
     * The product id that unlocks the album with this id, or "" for a free album.
     */
    public String getProductIdForCode(int code) {
        for (GooglePayProductBean product : getProducts()) {
            if (product.code == code) {
                return product.productId;
            }
        }
        return "";
    }

    /**
     * How many albums the album's product unlocks; 1 when it has none or only itself.
     */
    public int getQuantity(int code) {
        for (GooglePayProductBean product : getProducts()) {
            if (product.code == code) {
                return Math.max(product.quantity, 1);
            }
        }
        return 1;
    }
}
