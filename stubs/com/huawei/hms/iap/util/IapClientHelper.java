/* Stand-in for HMS IAP's intent helper: reads the return code that a screen's answer carries. */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? OrderStatusCode.ORDER_STATE_FAILED : data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED);
    }
}
