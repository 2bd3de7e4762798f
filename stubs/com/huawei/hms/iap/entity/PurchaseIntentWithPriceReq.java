/* Stand-in for HMS IAP's purchase request with a price; toString gives the request as JSON. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setters store values in a JSON object that toString prints; unlike the library's class, it has
 * no getters.
 */
public class PurchaseIntentWithPriceReq {
    private final JSONObject fields = new JSONObject();

    private void put(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setPriceType(int priceType) {
        put("priceType", priceType);
    }

    public void setProductId(String productId) {
        put("productId", productId);
    }

    public void setProductName(String productName) {
        put("productName", productName);
    }

    public void setAmount(String amount) {
        put("amount", amount);
    }

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    public void setCountry(String country) {
        put("country", country);
    }

    public void setDeveloperPayload(String developerPayload) {
        put("developerPayload", developerPayload);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
