/* Stand-in for the HMS Ads SDK's reason a user gives for disliking an ad. */
package com.huawei.hms.ads.nativead;

public interface DislikeAdReason {
}
