// Stand-in for the store billing library's purchase: its JSON (sku, token) and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** The purchase JSON (the receipt). */
    public final String a;
    /** The signature. */
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** A purchases result: the list and the billing result. */
    public static class a_2 {
        public final List<Purchase> a;
        public final b.a.a.a.e_2 b;

        public a_2(b.a.a.a.e_2 b, List<Purchase> a) {
            this.a = a;
            this.b = b;
        }
    }
}
