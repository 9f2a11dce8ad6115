// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A product the store sells: in-app products carry a one-time offer, subscriptions one offer with
 * one pricing phase.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        // Always a dollar sign with US decimals, whatever the currency code, where Play formats
        // the price for the user's locale. For example, 1990000 micros gives "$1.99".
        String formatted = String.format(Locale.US, "$%.2f", priceMicros / 1000000d);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimeOffer = null;
            // One offer whose token is "offer-" plus the product id, with one pricing phase. Play
            // can return several offers and phases, with tokens of its own.
            subscriptionOffers = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId,
                    new PricingPhase(formatted, currencyCode, priceMicros)));
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(formatted, currencyCode, priceMicros);
            subscriptionOffers = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String currencyCode;
        private final long priceMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, String currencyCode, long priceMicros) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(phase);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases = new ArrayList<>();

        PricingPhases(PricingPhase phase) {
            phases.add(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;
        private final String currencyCode;
        private final long priceMicros;

        PricingPhase(String formattedPrice, String currencyCode, long priceMicros) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }
    }
}
