package com.bralazo.draw.guess.by.word.pay.google.util;

/** Stand-in for the Play billing helper's purchase: the sku that was bought. */
public class Purchase {

    /**
     * Sku only, no token or signature.
     */
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
