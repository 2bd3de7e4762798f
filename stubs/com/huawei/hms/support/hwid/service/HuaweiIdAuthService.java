/* Stand-in for HUAWEI ID's sign-in service: no account server here, so silent sign-in returns the device's account
   unless a test set signInError; the sign-in screen is a plain intent. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public static int signInError;

    public Task<AuthHuaweiId> silentSignIn() {
        int error = signInError;
        signInError = 0;
        return error == 0 ? Task.done(new AuthHuaweiId("HUAWEI ID", "device"))
                : Task.failed(new ApiException(new Status(error)));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
