/* Stand-in for HMS games' anti-addiction callback. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
