/* Stand-in for HUAWEI ID's sign-in screen answer, read from its JSON: statusCode, displayName and openId. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getInt("statusCode"));
        if (result.has("openId")) huaweiId = new AuthHuaweiId(result.optString("displayName"), result.getString("openId"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
