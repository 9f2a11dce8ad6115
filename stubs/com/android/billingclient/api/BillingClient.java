// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store on this machine: it connects at once, sells the products the app lists in
 * assets/product_info.json (in-app at 1.99 USD, subscriptions at 4.99 USD), owns only what a
 * test records with recordPurchase, and answers every billing flow unpaid (BILLING_UNAVAILABLE)
 * unless a test's own approveNextPurchase call lets it through. Listeners are answered on the
 * calling thread; a paid flow's purchase goes to the PurchasesUpdatedListener on the main thread.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Owned purchases by product type; filled only by recordPurchase.
     */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    /**
     * For tests: records a purchase the user owns in the store ("inapp" or "subs").
     */
    public static synchronized void recordPurchase(String productType, Purchase purchase) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        list.add(purchase);
    }

    /**
     * Products whose next billing flow is paid, with the purchase token it delivers; filled only by
     * approveNextPurchase.
     */
    private static final Map<String, String> approved = new HashMap<>();

    /**
     * For tests only: the next billing flow for this product is paid with this purchase token.
     */
    public static synchronized void approveNextPurchase(String productId, String purchaseToken) {
        approved.put(productId, purchaseToken);
    }

    private static synchronized String takeApproval(String productId) {
        return approved.remove(productId);
    }

    public static synchronized void clearPurchases() {
        owned.clear();
        approved.clear();
    }

    private static synchronized List<Purchase> ownedOf(String productType) {
        List<Purchase> list = owned.get(productType);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * This answers OK at once on the calling thread; the real client binds to the Play Store
     * service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (!ready) {
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), details);
            return;
        }
        Map<String, String> catalog = readCatalog();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (product.productType != null && product.productType.equals(catalog.get(product.productId))) {
                long micros = ProductType.SUBS.equals(product.productType) ? 4990000L : 1990000L;
                details.add(new ProductDetails(product.productId, product.productType, micros, "USD"));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), ownedOf(params.productType));
    }

    /**
     * No payment can be made here: the flow is refused and no purchase is delivered to the
     * PurchasesUpdatedListener, unless a test approved the product's next purchase. That purchase
     * is then owned and delivered to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        String token = ready ? takeApproval(details.getProductId()) : null;
        if (token == null) {
            return new BillingResult(ready ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject().put("productIds", new JSONArray().put(details.getProductId()))
                    .put("purchaseState", 0).put("purchaseToken", token).put("acknowledged", false)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId).toString(), "");
        } catch (Exception e) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        recordPurchase(details.getProductType(), purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            List<Purchase> list = owned.get(ProductType.INAPP);
            if (ready && list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        removed = list.remove(purchase);
                        break;
                    }
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    /**
     * Product id to product type ("subs" for type 3, else "inapp") from the app's product list.
     */
    private Map<String, String> readCatalog() {
        Map<String, String> catalog = new HashMap<>();
        try (InputStream in = context.getAssets().open("product_info.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray products = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                catalog.put(product.getString("productId"), product.optInt("type") == 3 ? ProductType.SUBS : ProductType.INAPP);
            }
        } catch (Exception ignored) {
            // No product list: the store sells nothing.
        }
        return catalog;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here; in the real client, this call is what enables pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This performs no check; the real build() throws when no PurchasesUpdatedListener was
         * set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
