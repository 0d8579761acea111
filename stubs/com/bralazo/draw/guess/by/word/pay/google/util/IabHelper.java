/*
 * The Play sample's helper throws IllegalStateException from these calls before setup has
 * finished; this one has no such check, so an inventory query or a purchase goes through even
 * while billing is unavailable.
 */
package com.bralazo.draw.guess.by.word.pay.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper (Play billing is not available here). It
 * answers unpaid: setup reports billing unavailable. Only a test's call to
 * setBillingAvailableForTest(true) makes it answer paid: then setup succeeds, purchases complete
 * for the asked sku and stay owned until consumed. Answers come back on the main thread, one
 * asynchronous operation at a time, as from the Play service.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static boolean sBillingAvailable = false;
    /** The Play account's purchases not consumed yet, by sku. */
    private static final Map<String, Purchase> sOwned = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";
    /** The asynchronous operation running, null when none. */
    private String mAsyncOperation;
    private int mRequestCode;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** Test-only switch: true makes billing available (paid answers), false restores unpaid. */
    public static void setBillingAvailableForTest(boolean available) {
        sBillingAvailable = available;
        sOwned.clear();
    }

    /** The public key would verify the Play service's signed purchases; the stand-in signs none. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = sBillingAvailable
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "billing ready")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "no billing in this stand-in");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logDebug(result);
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("inventory query");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                        "owned items listed"), new Inventory(new HashMap<>(sOwned)));
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                IabResult result = sOwned.remove(purchase.getSku()) != null
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, purchase.getSku() + " used up")
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, purchase.getSku() + " is not owned");
                logDebug(result);
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Starts buying the sku. Play's purchase screen would answer the activity with RESULT_OK; the
     * stand-in hands that answer to handleActivityResult itself.
     */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // act and extraData are not read and no purchase screen opens, while the sample's helper
        // starts Play's intent from the activity and returns the extra data as the purchase's
        // developer payload.
        flagStartAsync("purchase");
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, Activity.RESULT_OK, null);
            }
        });
    }

    /** Finishes the purchase flow started with this request code; false for other results. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        // data is not read, so RESULT_OK always buys mPurchasingSku; the sample's helper reads the
        // purchase data and signature from the intent and fails on null data.
        if (resultCode != Activity.RESULT_OK) {
            IabResult result = new IabResult(IABHELPER_USER_CANCELLED, "purchase of " + mPurchasingSku + " given up");
            logDebug(result);
            listener.onIabPurchaseFinished(result, null);
            return true;
        }
        Purchase purchase = new Purchase(mPurchasingSku);
        sOwned.put(mPurchasingSku, purchase);
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, mPurchasingSku + " bought");
        logDebug(result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Drops every answer still pending; declared like the Play helper's, it never throws here. */
    public void dispose() throws IabAsyncInProgressException {
        mHandler.removeCallbacksAndMessages(null);
        mPurchaseListener = null;
        mAsyncOperation = null;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException(operation + " refused: " + mAsyncOperation
                    + " has not finished");
        }
        mAsyncOperation = operation;
    }

    private void flagEndAsync() {
        mAsyncOperation = null;
    }

    /** With debug logging on, each result that a listener gets is logged under the caller's tag. */
    private void logDebug(IabResult result) {
        if (mDebugLog) {
            Log.d(mDebugTag, result.toString());
        }
    }
}
