package app.coloring;

import android.text.TextUtils;

import app.plugin.ServiceManager;
import app.plugin.service.ApiService;

/**
 * Product ids and prices for the pay dialogs, read from the pay service.
 */
public class ProductManager {

    public static ProductManager instance;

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
}
