/*
 * Runs a Google Play in-app purchase through an IabHelper. initHelper must be called first with
 * the activity that will host the purchase screen. Setup finishes asynchronously and sets
 * payInAvailable only on success. paySku then chains three async steps: query the inventory,
 * consume any copy of the SKU that is already owned, and launch the purchase flow. A finished
 * purchase is consumed at once and reported to the caller's PayCallback. dispose drops the helper
 * and the activity, so initHelper must be called again before the next payment.
 */
package com.bralazo.draw.guess.by.word.model.pay;

import android.app.Activity;
import android.util.Log;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.pay.google.util.IabHelper;
import com.bralazo.draw.guess.by.word.pay.google.util.IabResult;
import com.bralazo.draw.guess.by.word.pay.google.util.Inventory;
import com.bralazo.draw.guess.by.word.pay.google.util.Purchase;

public class PayManager {

    /**
     * Null before initHelper and after dispose. The setup listener checks it to detect a dispose
     * that happened while setup was running.
     */
    private IabHelper mHelper;
    /**
     * The activity handed to launchPurchaseFlow in pay. It is cleared in dispose.
     */
    private Activity activity;
    /**
     * Reset to false on every initHelper, so paySku reports payUnAvailable until the new setup
     * succeeds.
     */
    private boolean payInAvailable = false;

    public IabHelper getHelper(){
        return mHelper;
    }

    public PayManager(){

    }

    /**
     * Disposing the helper can throw IabAsyncInProgressException while an async operation is
     * running. That exception is only logged, and the field is nulled either way.
     */
    public void dispose(){

        if(activity != null){
            activity = null;
        }

        if(mHelper != null){
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper =null;

    }

    /**
     * Builds a new helper with the public key string from resources and starts setup. Payments
     * stay blocked until the listener sees a successful result.
     */
    public void initHelper(Activity activity) {
        this.activity = activity;
        payInAvailable = false;
        mHelper = new IabHelper(activity, activity.getResources().getString(R.string.base64PublicKey));

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true,"peng");

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("peng", "onIabSetupFinished result:" + result.toString());
                // On a failed setup payInAvailable stays false, so every later paySku call gets
                // payUnAvailable.
                if (!result.isSuccess()) {
                    Log.e("peng", "Problem setting up In-app Billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                payInAvailable = true;
            }
        });
    }

    /**
     * If setup has not succeeded, payUnAvailable is called synchronously. Otherwise the query,
     * consume and purchase chain starts. requestCode and data reach launchPurchaseFlow unchanged.
     */
    public void paySku(String sku, int requestCode, String data, PayCallback callback){

        if(!isPayAvailable()){
            callback.payUnAvailable();
            return;
        }

        queryInventory(sku, requestCode, data, callback);
    }

    /**
     * Only one async helper operation may run at a time. A busy helper throws, and that exception
     * is turned into onFailure.
     */
    private void queryInventory(String sku, int requestCode, String data, PayCallback callback){
        try {
            mHelper.queryInventoryAsync(new QueryInventoryListener(sku, requestCode, data, callback));
        } catch (IabHelper.IabAsyncInProgressException e) {
            callback.onFailure("queryInventoryAsync error: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Keeps the purchase arguments alive across the async inventory query, so the later consume
     * and pay steps can reuse them.
     */
    private class QueryInventoryListener implements IabHelper.QueryInventoryFinishedListener{

        private String sku;
        private int requestCode;
        private String data;
        private PayCallback callback;

        public QueryInventoryListener(String sku, int requestCode, String data, PayCallback callback) {
            this.sku = sku;
            this.requestCode = requestCode;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // handle error
                callback.onFailure("onQueryInventoryFinished error: "+result.getMessage());
                return;
            }

            // An owned copy of the SKU is consumed first so that it can be bought again. pay runs
            // only after that consume succeeds.
            if(inventory.hasPurchase(sku)){
                //消耗占存
                try {
                    mHelper.consumeAsync(inventory.getPurchase(sku), new IabHelper.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            // If this consume fails, no PayCallback method is called.
                            if(result.isSuccess()){
                                pay(sku,requestCode, data, callback);
                            }
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    callback.onFailure("consumeAsync error: "+e.getMessage());
                    e.printStackTrace();
                }
            }else{
                // When the SKU is not owned, the flow goes straight to the purchase.
                pay(sku,requestCode, data, callback);
            }
        }
    }

    /**
     * Launches the purchase screen in the stored activity. data is passed as the last argument of
     * launchPurchaseFlow.
     */
    private void pay(String sku, int requestCode, String data, PayCallback callback){

        try {
            mHelper.launchPurchaseFlow(activity, sku, requestCode,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            if (result.isSuccess()) {
                                try {
                                    // The new purchase is consumed right away through
                                    // mConsumeFinishedListener, which only logs. Success is
                                    // therefore reported without waiting for the consume, and a
                                    // failure to start the consume is only logged.
                                    mHelper.consumeAsync(purchase,mConsumeFinishedListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();
                                }
                                // Success is reported only when the returned SKU matches the
                                // requested one. For example, asking for gold_1 and receiving
                                // gold_2 gives onFailure with gold_2 in the text.
                                if(purchase.getSku().equals(sku)){
                                    callback.onSuccess(purchase.getSku());
                                }else{
                                    callback.onFailure("checkSku error  sku:"+purchase.getSku());
                                }
                            }else{
                                // A user cancel is reported as onCancel. Every other error is
                                // passed on as onFailure with the result message.
                                if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                                    callback.onCancel();
                                }else {
                                    callback.onFailure(result.getMessage());
                                }
                            }
                        }
                    }, data);
        } catch (IabHelper.IabAsyncInProgressException e) {
            callback.onFailure("launchPurchaseFlow error:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared listener for consuming new purchases. It logs on success and does nothing on failure.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        Log.d("peng","Consumption successful. Provisioning.");
                    }
                }
            };

    private boolean isPayAvailable(){
        return payInAvailable;
    }

}
