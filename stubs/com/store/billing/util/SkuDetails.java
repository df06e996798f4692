/*
 * Stand-in for the in-app billing helper's SkuDetails (com.store.billing.util.SkuDetails): a product
 * the store lists.
 */
package com.store.billing.util;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku;
    }
}
