/* Stand-in for HMS games' init parameters. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AntiAddictionCallback antiAddictionCallback;

    /**
     * Auth params are dropped here, unlike the SDK.
     */
    public AppParams(AccountAuthParams params, AntiAddictionCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
    }

    public AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }
}
