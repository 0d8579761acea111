/*
 * Product ids for four gold SKUs and matching int amounts, paired by the number in each constant
 * name.
 */
package com.bralazo.draw.guess.by.word.pay.google;

public class GoogleConfig {
    public final static String SKU_GOLD_0 = "gold_0";
    public final static String SKU_GOLD_1 = "gold_1";
    public final static String SKU_GOLD_2 = "gold_2";
    public final static String SKU_GOLD_3 = "gold_3";

    public final static int  SKU_GOLD_0_VALUE = 200;
    public final static int  SKU_GOLD_1_VALUE = 420;
    public final static int  SKU_GOLD_2_VALUE = 630;
    public final static int  SKU_GOLD_3_VALUE = 1050;
}
