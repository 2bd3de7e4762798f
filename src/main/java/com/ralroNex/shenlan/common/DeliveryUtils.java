/*
 * Records each delivered purchase token as a true flag in a private SharedPreferences file, and
 * isDelivered reads that flag back. A token never recorded reads as false. deliverProduct only
 * logs the product name, and returns whether commit wrote the flag.
 */
package com.ralroNex.shenlan.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the purchase tokens already delivered, so each purchase is delivered once.
 */
public class DeliveryUtils {
    private static final String TAG = "DeliveryUtils";
    private static final String PREFERENCES = "delivered_purchases";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String purchaseToken) {
        return preferences(context).getBoolean(purchaseToken, false);
    }

    public static boolean deliverProduct(Context context, String productName, String purchaseToken) {
        Log.i(TAG, "deliver " + productName);
        return preferences(context).edit().putBoolean(purchaseToken, true).commit();
    }
}
