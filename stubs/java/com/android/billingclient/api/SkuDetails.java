// Stand-in for the store billing library's SKU details, from their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String json;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.b = new JSONObject(json);
    }

    /** The SKU. */
    public String a() {
        return b.optString("productId");
    }

    /** The original JSON. */
    public String b() {
        return json;
    }
}
