/*
 * Stand-in for the in-app billing helper's Inventory (com.store.billing.util.Inventory): listed
 * products and owned (unconsumed) purchases, by SKU.
 */
package com.store.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skus = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addSkuDetails(SkuDetails d) {
        skus.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skus.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
