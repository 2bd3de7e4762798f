/* Stand-in for HMS games' entry point: no game server here, so init succeeds unless a test set initError; the
   anti-addiction service is the callback of the last init, kept in antiAddiction. */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosApps {
    public static int initError;
    public static AntiAddictionCallback antiAddiction;

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return params -> {
            antiAddiction = params.getAntiAddictionCallback();
            int error = initError;
            initError = 0;
            return error == 0 ? Task.done(null) : Task.failed(new ApiException(new Status(error)));
        };
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
