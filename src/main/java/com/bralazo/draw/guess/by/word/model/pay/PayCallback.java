/*
 * Outcome callbacks for a PayManager purchase, one per possible result.
 */
package com.bralazo.draw.guess.by.word.model.pay;

public interface PayCallback {

    void onSuccess(String skuId);

    void onCancel();

    void onFailure(String error);

    void payUnAvailable();
}
