/* Stand-in for HMS IAP's answer to the payment environment check. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
