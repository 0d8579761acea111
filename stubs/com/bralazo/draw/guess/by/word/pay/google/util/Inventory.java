package com.bralazo.draw.guess.by.word.pay.google.util;

import java.util.Map;

/** Stand-in for the Play billing helper's inventory: the purchases owned and not yet consumed. */
public class Inventory {

    /**
     * Purchases only, with no sku details, unlike the sample's Inventory.
     */
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
