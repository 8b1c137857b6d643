/*
 * Payment contract for the host. One-time and subscription purchases both report through
 * PayResultCallback. The two detail-request methods have defaults that call back at once with
 * FAIL_NOT_IMPLEMENT and a null list unless the host overrides them. The nested classes describe
 * products and subscriptions, and each one turns itself into JSON with toJSON. SubscriptionInfo
 * embeds the JSON of its pricing, trial and promotion parts.
 */
package com.quavivel.android.sdk.platform.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface PaymentService {
    interface PayResultCallback {
        void onResult(@NonNull String code, @NonNull String message, PayResult result);
    }

    /**
     * 请求支付
     * @param payParams 支付信息
     * @param callback  结果回调
     */
    void requestPayment(@NonNull Activity activity, @NonNull JSONObject payParams, @NonNull PayResultCallback callback);

    /**
     * Takes the same arguments and callback type as requestPayment, so callers handle both results
     * the same way.
     */
    void requestSubscriptionPayment(@NonNull Activity activity, @NonNull JSONObject payParams, @NonNull PayResultCallback callback);

    /**
     * Product details passed back to the game. Price is kept twice: as a display string and as a
     * boxed Long amount.
     */
    class ProductInfo {
        private String productId;
        private String title;
        private String description;
        private String price;
        private Long priceAmountMicros;
        private String priceCurrencyCode;

        public ProductInfo(String productId, String title, String description, String price, Long priceAmountMicros, String priceCurrencyCode) {
            this.productId = productId;
            this.title = title;
            this.description = description;
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public Long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                // org.json's put with a null value removes the key, so a null field is left out of
                // the output rather than written as JSON null.
                jsonObject.put("productId", productId);
                jsonObject.put("title", title);
                jsonObject.put("description", description);
                jsonObject.put("price", price);
                jsonObject.put("priceCurrencyCode", priceCurrencyCode);
                // A null Long is left out like the strings; otherwise it is written as a number.
                jsonObject.put("priceAmountMicros", priceAmountMicros);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }

    /**
     * Gives a result code and message, with a product list that is null in the default
     * implementation.
     */
    interface IAPProductInfoRequestCallback {
        void onIAPProductInfoResponse(@NonNull String code, @NonNull String message, List<ProductInfo> productInfos);
    }
    /**
     * The default calls back at once, on the caller's thread. Callback must be non-null, because
     * it is used right away.
     */
    default void requestIAPProductDetails(@NonNull List<String> productIds, IAPProductInfoRequestCallback callback) {
        callback.onIAPProductInfoResponse("FAIL_NOT_IMPLEMENT", "requestIAPProductDetails not implemented by host", null);
    }

    /**
     * Subscription plan details. Its JSON nests the objects produced by the pricing, trial and
     * promotion toJSON methods.
     */
    class SubscriptionInfo {
        private String basePlanId;
        private String productId;
        private PricingInfo pricing;
        private TrialInfo trial;
        private PromotionInfo promotion;

        public SubscriptionInfo(String basePlanId, String productId, PricingInfo pricing, TrialInfo trial, PromotionInfo promotion) {
            this.basePlanId = basePlanId;
            this.productId = productId;
            this.pricing = pricing;
            this.trial = trial;
            this.promotion = promotion;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("basePlanId", basePlanId);
                jsonObject.put("productId", productId);
                // Each nested part is added only when present. For example, with trial null the
                // output holds basePlanId, productId, pricing and promotion, but no "trial" key.
                if (pricing != null) {
                    jsonObject.put("pricing", pricing.toJSON());
                }
                if (trial != null) {
                    jsonObject.put("trial", trial.toJSON());
                }
                if (promotion != null) {
                    jsonObject.put("promotion", promotion.toJSON());
                }
            } catch (JSONException e) {
            }

            return jsonObject;
        }
    }

    /**
     * Price text for a subscription. All three values, including the discount, are kept as
     * strings.
     */
    class PricingInfo {
        private String formattedPrice;
        private String originalPrice;
        private String discountPercentage;

        public PricingInfo(String formattedPrice, String originalPrice, String discountPercentage) {
            this.formattedPrice = formattedPrice;
            this.originalPrice = originalPrice;
            this.discountPercentage = discountPercentage;
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("formattedPrice", formattedPrice);
                jsonObject.put("originalPrice", originalPrice);
                jsonObject.put("discountPercentage", discountPercentage);
            } catch (JSONException e) {
            }

            return jsonObject;
        }
    }

    class TrialInfo {
        /**
         * Duration is a primitive int, so the "duration" key is always written (0 if given 0),
         * unlike the string fields, which disappear when null.
         */
        private int duration;
        private String description;

        public TrialInfo(int duration, String description) {
            this.duration = duration;
            this.description = description;
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("duration", duration);
                jsonObject.put("description", description);
            } catch (JSONException e) {
            }

            return jsonObject;
        }
    }

    /**
     * Promotion text for a subscription: a type, a badge and a description, all strings.
     */
    class PromotionInfo {
        private String type;
        private String badge;
        private String description;

        public PromotionInfo(String type, String badge, String description) {
            this.type = type;
            this.badge = badge;
            this.description = description;
        }

        public JSONObject toJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("badge", badge);
                jsonObject.put("description", description);
            } catch (JSONException e) {
            }

            return jsonObject;
        }
    }

    /**
     * Gives a result code and message, with a subscription list that is null in the default
     * implementation.
     */
    interface IAPSubscriptionInfoRequestCallback {
        public void onIAPSubscriptionInfoResponse(@NonNull String code, @NonNull String message, List<SubscriptionInfo> subscriptionInfos);
    }

    /**
     * Like the product default, this calls back at once with FAIL_NOT_IMPLEMENT and a null list,
     * and needs a non-null callback.
     */
    default void requestIAPSubscriptionDetails(@NonNull String subscription, @NonNull List<String> productIds, IAPSubscriptionInfoRequestCallback callback) {
        callback.onIAPSubscriptionInfoResponse("FAIL_NOT_IMPLEMENT", "requestIAPProductDetails not implemented by host", null);
    }
}
