/* Stand-in for HMS Core's Status: a status code and, where the user must act, the screen that resolves it. */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

/**
 * getResolution builds a new PendingIntent on each call, keyed by the status code; the library's
 * Status returns one it holds.
 */
public class Status {
    private final int statusCode;
    private final Context context;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, Context context, Intent resolution) {
        this.statusCode = statusCode;
        this.context = context;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution == null ? null
                : PendingIntent.getActivity(context, statusCode, resolution, PendingIntent.FLAG_IMMUTABLE);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) throw new IntentSender.SendIntentException("no resolution");
        activity.startActivityForResult(resolution, requestCode);
    }
}
