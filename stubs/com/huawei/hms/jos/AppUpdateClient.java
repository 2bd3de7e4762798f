/* Stand-in for the HMS app update client: no app store here, so the check answers with no update unless a test
   set update; the update dialog is a plain dialog. */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo update;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent answer = new Intent().putExtra("status", update == null ? 3 : 7);
        if (update != null) answer.putExtra("updatesdk_update_info", update);
        callback.onUpdateInfo(answer);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("Update available").setPositiveButton(android.R.string.ok, null).show();
    }
}
