// Stand-in for the in-app billing helper's purchase: the store's purchase JSON and its signature.
package com.android.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class h {

    private final String sku;
    private final String payload;
    private final String token;
    private final String originalJson;
    private final String signature;

    public h(String originalJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(originalJson);
        this.sku = o.optString("productId");
        this.payload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** The SKU bought. */
    public String b() {
        return sku;
    }

    /** The developer payload given when buying. */
    public String c() {
        return payload;
    }

    /** The purchase token. */
    public String d() {
        return token;
    }

    /** The purchase JSON as the store signed it. */
    public String e() {
        return originalJson;
    }

    /** The store's signature of e(). */
    public String f() {
        return signature;
    }
}
