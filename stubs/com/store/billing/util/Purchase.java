/*
 * Stand-in for the in-app billing helper's Purchase (com.store.billing.util.Purchase): one bought
 * item with its order id, payload, state, JSON and signature.
 */
package com.store.billing.util;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String developerPayload;
    private final int purchaseState;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String orderId, String developerPayload, int purchaseState,
                    String originalJson, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
