package com.ralroNex.shenlan.common;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Anti-addiction rules for players that are underage or not real-name verified.
 */
public class MyAntiAddiction {
    /**
     * Minutes an underage player may play in a day.
     */
    public static final int DAILY_ALLOWANCE_MINUTES = 90;
    private static MyAntiAddiction instance;

    public static MyAntiAddiction getInstance() {
        if (instance == null) {
            instance = new MyAntiAddiction();
        }
        return instance;
    }

    public void showTips(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("This account is not real-name verified, so play is a limited trial.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Once the day's played minutes reach the allowance, a dialog says so and the activity finishes when it
     * is dismissed.
     */
    public void checkCurrent(int playerDuration, final Activity activity) {
        if (playerDuration < DAILY_ALLOWANCE_MINUTES) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Today's play time is used up.")
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }
}
