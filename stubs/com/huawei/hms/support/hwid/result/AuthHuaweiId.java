/* Stand-in for a signed-in HUAWEI ID. */
package com.huawei.hms.support.hwid.result;

/**
 * Holds only a display name and openId.
 */
public class AuthHuaweiId {
    private final String displayName;
    private final String openId;

    public AuthHuaweiId(String displayName, String openId) {
        this.displayName = displayName;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
