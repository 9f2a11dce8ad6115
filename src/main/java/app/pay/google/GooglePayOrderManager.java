/*
 * Keeps the local record of Google Play purchases, plus cached product and price lists, for a
 * payment flow. Purchase records live in one GooglePayAllBuyInfo object. It is loaded lazily from
 * RemoteConfig's string store under "GooglePayAllBuyInfo" and written back whole by
 * saveAllBuyInfo. Every record method reaches the list through getBuyInfoList, so changes stay in
 * memory until a save. requestOrder asks the server, through PayApiFacade, for an order id and
 * stores a new record; later calls move records between numeric buyStatues codes, and
 * getUnFinishedOrderIds reports the unconsumed ones at status 29. Prices come from Play
 * ProductDetails and the catalogue from an asset file.
 */
package app.pay.google;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.reflect.TypeToken;
import com.model.base.bean.GooglePayPriceInfoBean;
import com.model.pay.GooglePayAllBuyInfo;
import com.model.pay.GooglePayProductBean;
import com.model.pay.net.PayRequestCreateResult;

import app.pay.google.net.PayApiFacade;
import app.plugin.listener.LoginCallback;
import app.plugin.util.AssetUtil;
import app.plugin.util.JsonUtil;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//谷歌支付订单管理器
public class GooglePayOrderManager {
    /**
     * Filled lazily by getPriceList from the "GooglePayDetailList" string; it stays null while
     * parsing yields null, so each call tries again.
     */
    public ArrayList<GooglePayPriceInfoBean> priceList;
    /**
     * Filled by loadProductBeans from the product_info.json asset; null until then, or while the
     * asset reads empty.
     */
    public ArrayList<GooglePayProductBean> productList;
    /**
     * Cache of the stored purchase records; getAllBuyInfo reads RemoteConfig again only while this
     * is null.
     */
    public GooglePayAllBuyInfo allBuyInfo;

    /**
     * Result of requestOrder: onSuccess gets the server's order id, and onFailure is given an
     * empty description in every shown path.
     */
    public interface OrderCallback {
        void onSuccess(String orderId);

        void onFailure(String desc);
    }

    /**
     * An empty stored string or a null parse result gives a fresh empty GooglePayAllBuyInfo, so
     * callers never get null. Edits to the stored string are not seen once this cache is set.
     */
    public GooglePayAllBuyInfo getAllBuyInfo() {
        if (allBuyInfo == null) {
            String value = RemoteConfig.getInstance().getString("GooglePayAllBuyInfo", "");
            if (!TextUtils.isEmpty(value)) {
                allBuyInfo = JsonUtil.fromJson(value, GooglePayAllBuyInfo.class);
            }

            if (allBuyInfo == null) {
                allBuyInfo = new GooglePayAllBuyInfo();
            }
        }
        return allBuyInfo;
    }

    /**
     * Attaches a new empty list when the stored object has none, so records appended through it
     * are part of what saveAllBuyInfo serialises.
     */
    public ArrayList<GooglePayAllBuyInfo.BuyInfo> getBuyInfoList() {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getAllBuyInfo().allBuyInfoList;
        if (data == null) {
            data = new ArrayList<>();
            getAllBuyInfo().allBuyInfoList = data;
        }
        return data;
    }

    /**
     * Joins "orderId:productId" for records that are unconsumed and at status 29. Example:
     * (A,p1,29,unconsumed), (B,p2,19,unconsumed), (C,p3,29,consumed), (D,p4,29,unconsumed) give
     * "A:p1,D:p4"; an empty list gives "".
     */
    public String getUnFinishedOrderIds() {
        String unFinishedOrderStatues = "";

        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = data.get(i);
            if (!buyInfo.isConsume && buyInfo.buyStatues == 29) {
                // Every match gets a leading comma and the first one is cut below, so the loop
                // needn't know whether an entry is the first.
                builder.append(",");
                builder.append(buyInfo.orderId);
                builder.append(":");
                builder.append(buyInfo.productId);
            }
        }

        String orderIds = builder.toString();
        if (orderIds.startsWith(",")) {
            orderIds = orderIds.substring(1);
        }
        unFinishedOrderStatues = orderIds;
        Logger.d("AppGooglePay8", "getAllUnFinishOrderID db:" + unFinishedOrderStatues);
        return unFinishedOrderStatues;
    }

    /**
     * Compares the key with order ids over the whole list first, and only then with product ids.
     * Both scans run from the end, so the most recently appended match wins. Returns null when
     * nothing matches.
     */
    public GooglePayAllBuyInfo.BuyInfo findBuyInfoByOrderOrProduct(String key) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        GooglePayAllBuyInfo.BuyInfo buyInfo = null;
        for (int i = data.size() - 1; i >= 0; i--) {
            GooglePayAllBuyInfo.BuyInfo tempBuyInfo = data.get(i);
            if (tempBuyInfo.orderId.equals(key)) {
                buyInfo = tempBuyInfo;
                break;
            }
        }

        if (buyInfo == null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                GooglePayAllBuyInfo.BuyInfo tempBuyInfo = data.get(i);
                if (tempBuyInfo.productId.equals(key)) {
                    buyInfo = tempBuyInfo;
                    break;
                }
            }
        }
        return buyInfo;
    }

    //先按商品ID查找，找不到再按订单ID查找
    public GooglePayAllBuyInfo.BuyInfo findBuyInfoByProductOrOrder(String key) {
        // Same backward scans with the order swapped, so a key that is one record's product id and
        // another's order id resolves to the product match here.
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        GooglePayAllBuyInfo.BuyInfo buyInfo = null;
        for (int i = data.size() - 1; i >= 0; i--) {
            GooglePayAllBuyInfo.BuyInfo tempBuyInfo = data.get(i);
            if (tempBuyInfo.productId.equals(key)) {
                buyInfo = tempBuyInfo;
                break;
            }
        }

        if (buyInfo == null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                GooglePayAllBuyInfo.BuyInfo tempBuyInfo = data.get(i);
                if (tempBuyInfo.orderId.equals(key)) {
                    buyInfo = tempBuyInfo;
                    break;
                }
            }
        }
        return buyInfo;
    }

    /**
     * Returns the first price entry whose sku equals productId, serialised back to JSON, or null
     * when the list is missing, empty or has no such entry.
     */
    public String getPriceInfoJson(String productId) {
        String priceInfoJson = null;
        ArrayList<GooglePayPriceInfoBean> priceList = getPriceList();
        if (priceList != null && !priceList.isEmpty()) {
            for (GooglePayPriceInfoBean tempPriceInfo : priceList) {
                if (tempPriceInfo.sku.equals(productId)) {
                    priceInfoJson = JsonUtil.toJson(tempPriceInfo);
                    break;
                }
            }
        }
        return priceInfoJson;
    }

    /**
     * Parses the string written by saveProductDetailList. Only a non-null result is cached, and a
     * later saveProductDetailList does not replace a list already cached.
     */
    public ArrayList<GooglePayPriceInfoBean> getPriceList() {
        if (priceList == null) {
            Type listType = new TypeToken<ArrayList<GooglePayPriceInfoBean>>() {
            }.getType();
            priceList = JsonUtil.fromJson(RemoteConfig.getInstance().getString("GooglePayDetailList", ""), listType);
        }
        return priceList;
    }

    /**
     * Appends an unconsumed record at status 29 without saving; saveAllBuyInfo must follow for it
     * to survive a reload. Ids are not checked for duplicates, so repeated calls add repeated
     * records.
     */
    public void addOrder(String productId, String orderId, int goodsType) {
        GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
        buyInfo.productId = productId;
        buyInfo.type = goodsType;
        buyInfo.buyStatues = 29;
        buyInfo.orderId = orderId;
        buyInfo.isConsume = false;
        getBuyInfoList().add(buyInfo);
    }

    /**
     * Sets status 29 on every record with this product id. Only when none exists does it append a
     * consumed type-2 record carrying orderId. Nothing is saved here.
     */
    public void saveRestoredOrder(String productId, String orderId) {
        boolean hasRestored = false;

        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (tempBuyInfo.productId.equals(productId)) {
                tempBuyInfo.buyStatues = 29;

                hasRestored = true;
            }
        }

        if (!hasRestored) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
            buyInfo.productId = productId;
            buyInfo.type = 2;
            buyInfo.buyStatues = 29;
            buyInfo.orderId = orderId;
            buyInfo.isConsume = true;
            data.add(buyInfo);
        }
    }

    //更新订阅商品的订阅状态和过期日期，并返回过期日期
    public String updateSubscriptionExpires(String productId, int subStatues, String expiresDate) {
        // Ends up equal to expiresDate on both paths, because a record is appended when no product
        // matched; the final check turns a null date into "".
        String expiresDateStr = "";
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        boolean hasRestored = false;
        // Updates every record of the product, not only the first. Unlike saveRestoredOrder and
        // markProductPending, it saves before returning.
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (tempBuyInfo.productId.equals(productId)) {
                tempBuyInfo.buyStatues = 29;
                tempBuyInfo.subStatues = subStatues;
                tempBuyInfo.expiresDate = expiresDate;
                hasRestored = true;
                expiresDateStr = expiresDate;
            }
        }
        if (!hasRestored) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
            buyInfo.productId = productId;
            buyInfo.type = 3;
            buyInfo.buyStatues = 29;
            buyInfo.isConsume = true;
            buyInfo.subStatues = subStatues;
            buyInfo.expiresDate = expiresDate;
            buyInfo.orderId = "";
            data.add(buyInfo);
            expiresDateStr = buyInfo.expiresDate;
        }

        saveAllBuyInfo();
        return TextUtils.isEmpty(expiresDateStr) ? "" : expiresDateStr;
    }

    /**
     * Like saveRestoredOrder, but an appended record gets type 3. Returns true when an existing
     * record was reset to status 29 and false when one was appended. Nothing is saved here.
     */
    public boolean markProductPending(String productId, String orderId) {
        boolean hasRestored = false;
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (tempBuyInfo.productId.equals(productId)) {
                tempBuyInfo.buyStatues = 29;
                hasRestored = true;
            }
        }
        if (!hasRestored) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
            buyInfo.productId = productId;
            buyInfo.type = 3;
            buyInfo.buyStatues = 29;
            buyInfo.orderId = orderId;
            buyInfo.isConsume = true;
            data.add(buyInfo);
        }
        return hasRestored;
    }

    /**
     * Builds a record without adding it to the list; in requestOrder its status 10 is replaced by
     * 19 right after it is appended.
     */
    public GooglePayAllBuyInfo.BuyInfo createBuyInfo(String productId, String orderId, int productType, String subPeriod) {
        GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
        buyInfo.productId = productId;
        buyInfo.orderId = orderId;
        buyInfo.type = productType;
        buyInfo.subPeriod = subPeriod;
        buyInfo.buyStatues = 10;
        return buyInfo;
    }

    /**
     * A null listener returns before any server call, so no order is created. Otherwise the order
     * id from the create reply becomes a new record at status 19 and is handed to onSuccess.
     */
    public void requestOrder(GooglePayProductBean productBean, OrderCallback listener) {
        if (listener == null) {
            return;
        }
        PayApiFacade.getInstance().createOrder(productBean.productId, new LoginCallback() {

            @Override
            public void onLoginFailed(int code, String msg) {
                // Reached for a missing header or token (-100), an empty encoded body (-110) and
                // network errors (-1) from the layers below; code and message are dropped here.
                listener.onFailure("");
            }

            @Override
            public void onLoginSuccess(String json) {
                // PayApiClient reports an HTTP error or an empty decode as success with null data,
                // so empty json is treated as failure.
                if (TextUtils.isEmpty(json)) {
                    listener.onFailure("");
                } else {
                    try {
                        // If the parse yields null, reading order_id throws and the catch below
                        // turns it into onFailure.
                        PayRequestCreateResult payRequestCreateResult = JsonUtil.fromJson(json, PayRequestCreateResult.class);
                        String orderId = payRequestCreateResult.order_id;
                        //保存订单记录
                        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
                        GooglePayAllBuyInfo.BuyInfo buyInfo = createBuyInfo(productBean.productId, orderId, productBean.type, productBean.subPeriod);
                        data.add(buyInfo);
                        buyInfo.buyStatues = 19;

                        // The record is already in the in-memory list when the listener runs, and
                        // it is persisted only after onSuccess returns.
                        listener.onSuccess(orderId);

                        saveAllBuyInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure("");
                    }
                }
            }
        });
    }

    /**
     * The asset is read again only until a non-empty read has filled the cache; after that the
     * cached list is returned and the context is not used.
     */
    public ArrayList<GooglePayProductBean> loadProductBeans(Context activity) {
        if (productList == null) {
            String json = AssetUtil.readAsset(activity, "product_info.json");
            Logger.d("AppGooglePay8", "initProductBeans json:" + json);
            if (!TextUtils.isEmpty(json)) {
                productList = JsonUtil.fromJson(json, new TypeToken<ArrayList<GooglePayProductBean>>() {
                }.getType());
                Logger.d("AppGooglePay8", "productBeans productBeans:" + productList.size());
            } else {
                Logger.d("AppGooglePay8", "**************error******************product_info.json is empty");
            }
        }
        return productList;
    }

    /**
     * Serialises the whole record object, loading it first if needed, and overwrites the stored
     * string; status changes become durable only through this call.
     */
    public void saveAllBuyInfo() {
        String json = JsonUtil.toJson(getAllBuyInfo());
        Logger.d("AppGooglePay8", "saveAllBuyInfo json:" + json);
        RemoteConfig.getInstance().putString("GooglePayAllBuyInfo", json);
    }

    /**
     * Rebuilds the stored price list from Play details, one entry per product, in input order.
     * One-time products use their single offer. Subscriptions use the first pricing phase of the
     * first offer, which overwrites the one-time values if both exist. A product with neither
     * keeps only its sku.
     */
    public void saveProductDetailList(List<ProductDetails> skuDetailsList) {
        ArrayList<GooglePayPriceInfoBean> priceInfoBeans = new ArrayList<>();
        for (ProductDetails skuDetails : skuDetailsList) {
            GooglePayPriceInfoBean priceInfoBean = new GooglePayPriceInfoBean();
            priceInfoBean.sku = skuDetails.getProductId();
            if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                String formattedPrice = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                Logger.d("AppGooglePay8", "saveProductDetailList google formattedPrice:" + formattedPrice);
                // Digits, commas and dots go to price and the rest to priceCountryApiType:
                // "US$1,234.50" gives "1,234.50" and "US$", while "4,99 €" gives "4,99" and " €"
                // with its space.
                priceInfoBean.price = formattedPrice.replaceAll("[^0-9,.]", "");
                priceInfoBean.priceCountryApiType = formattedPrice.replaceAll("[0-9,.]", "");
                priceInfoBean.priceCountryApiCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                // Micros are millionths of the currency unit, so 4990000 becomes 4.99; dividing by
                // a double keeps the fraction that long division would drop.
                priceInfoBean.priceNumber = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000d;
            }
            if (skuDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();
                if (!offerDetailsList.isEmpty()) {
                    ProductDetails.PricingPhases pricingPhases = offerDetailsList.get(0).getPricingPhases();
                    if (!pricingPhases.getPricingPhaseList().isEmpty()) {
                        List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                        ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                        String formattedPrice = pricingPhase.getFormattedPrice();
                        Logger.d("AppGooglePay8", "saveProductDetailList google formattedPrice:" + formattedPrice);
                        priceInfoBean.price = formattedPrice.replaceAll("[^0-9,.]", "");
                        priceInfoBean.priceCountryApiType = formattedPrice.replaceAll("[0-9,.]", "");
                        priceInfoBean.priceCountryApiCode = pricingPhase.getPriceCurrencyCode();
                        priceInfoBean.priceNumber = pricingPhase.getPriceAmountMicros() / 1000000d;
                    }
                }
            }
            priceInfoBeans.add(priceInfoBean);
        }
        String json = JsonUtil.toJson(priceInfoBeans);
        Logger.d("AppGooglePay8", "saveProductDetailList json:" + json);
        // Only the stored string changes; a list already cached in priceList keeps its old
        // contents.
        RemoteConfig.getInstance().putString("GooglePayDetailList", json);
    }

    /**
     * Matches on the order id alone, removes the first match, then saves even when nothing
     * matched. orderId must be non-null because equals is called on it.
     */
    public void removeOrder(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (orderId.equals(tempBuyInfo.orderId)) {
                tempBuyInfo.buyStatues = 22;

                // Removing inside the for-each works only because the loop breaks at once; another
                // step would make the iterator throw ConcurrentModificationException.
                data.remove(tempBuyInfo);
                break;
            }
        }

        saveAllBuyInfo();
    }

    /**
     * Sets status 21 on the first record whose order id matches, then saves; the match uses the
     * order id alone.
     */
    public void markOrderFailed(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (orderId.equals(tempBuyInfo.orderId)) {
                tempBuyInfo.buyStatues = 21;
                break;
            }
        }

        saveAllBuyInfo();
    }

    /**
     * Sets status 29 on the first record with this order id and marks it consumed unless its type
     * is 1. A type-3 record thus drops out of getUnFinishedOrderIds, while a type-1 record stays
     * listed. Saves even when nothing matched.
     */
    public void confirmOrder(String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> data = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo tempBuyInfo : data) {
            if (orderId.equals(tempBuyInfo.orderId)) {
                tempBuyInfo.buyStatues = 29;

                if (tempBuyInfo.type != 1) {
                    tempBuyInfo.isConsume = true;
                }
                break;
            }
        }

        saveAllBuyInfo();
    }
}
