/*
 * Stand-in for the in-app billing helper (com.store.billing.util.BillingHelper) over Google Play
 * billing. Here no store is reached and nothing is paid: setup succeeds, the store lists each queried
 * SKU and nobody owns it, and a purchase flow ends unpaid (USER_CANCELED, no purchase). Only a
 * test's own call (payNextForTest) makes the next purchase flow return a purchase; consuming an owned
 * purchase succeeds.
 */
package com.store.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private static final Map<String, Purchase> owned = new HashMap<>();
    private static String testOrderId;

    private final String publicKey;
    private boolean debug;
    private boolean setupDone;

    /** For tests only: the next purchase flow is paid, with this store order id. */
    public static synchronized void payNextForTest(String orderId) {
        testOrderId = orderId;
    }

    public BillingHelper(Context context, String base64PublicKey) {
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (publicKey == null || publicKey.length() == 0) {
            listener.onIabSetupFinished(new BillingResult(5, "No public key"));
            return;
        }
        setupDone = true;
        listener.onIabSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, OnQueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        synchronized (BillingHelper.class) {
            for (Object sku : moreSkus) {
                if (querySkuDetails) {
                    inv.addSkuDetails(new SkuDetails(String.valueOf(sku)));
                }
                Purchase p = owned.get(String.valueOf(sku));
                if (p != null) {
                    inv.addPurchase(p);
                }
            }
        }
        // The listener runs before queryInventoryAsync returns, on the caller's thread, while with
        // Google Play billing the inventory answer comes later.
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        String orderId;
        synchronized (BillingHelper.class) {
            orderId = testOrderId;
            testOrderId = null;
        }
        if (orderId == null) {
            if (debug) {
                Log.d("BillingHelper", "purchase of " + sku + " not paid");
            }
            listener.onIabPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "User canceled."), null);
            return;
        }
        String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + act.getPackageName()
                + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0,\"developerPayload\":\"" + extraData + "\"}";
        Purchase purchase = new Purchase(sku, orderId, extraData, 0, json, "test-signature");
        synchronized (BillingHelper.class) {
            owned.put(sku, purchase);
        }
        listener.onIabPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean had;
        synchronized (BillingHelper.class) {
            had = owned.remove(purchase.getSku()) != null;
        }
        listener.onConsumeFinished(purchase, had
                ? new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku())
                : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned"));
    }

    /**
     * Always false, and requestCode is ignored: launchPurchaseFlow answers at once without
     * starting an activity, so no result ever comes back here, whereas with Google Play billing
     * the purchase result arrives through onActivityResult and is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
