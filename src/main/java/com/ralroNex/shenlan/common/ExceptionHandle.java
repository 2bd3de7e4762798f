package com.ralroNex.shenlan.common;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * Turns an IAP failure into its status code. A HUAWEI ID that is not signed in opens the login screen,
 * whose answer comes back to myHuaweiSdk.setResult under REQ_CODE_LOGIN.
 */
public class ExceptionHandle {
    private static final String TAG = "ExceptionHandle";

    public static int handle(Activity activity, Exception e) {
        if (!(e instanceof IapApiException)) {
            Log.e(TAG, "other exception, " + e.getMessage());
            return OrderStatusCode.ORDER_STATE_FAILED;
        }
        IapApiException iapApiException = (IapApiException) e;
        int statusCode = iapApiException.getStatusCode();
        if (statusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
            IapRequestHelper.startResolutionForResult(activity, iapApiException.getStatus(), myHuaweiSdk.REQ_CODE_LOGIN);
        } else {
            Log.e(TAG, "returnCode: " + statusCode);
        }
        return statusCode;
    }
}
