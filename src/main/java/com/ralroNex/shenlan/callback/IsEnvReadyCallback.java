/*
 * Receives whether the IAP environment check succeeded, or the exception that failed it.
 */
package com.ralroNex.shenlan.callback;

public interface IsEnvReadyCallback {
    void onSuccess();

    void onFail(Exception e);
}
