// Stand-in for a billing purchase: built from the store's JSON and its signature.
package com.android.billingclient.api;

import c.b.a.a.o;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** The original JSON, the signed data. */
    public final String a;
    /** The signature of the JSON. */
    public final String b;
    /** The parsed JSON. */
    public final JSONObject c_4;

    public Purchase(String originalJson, String signature) throws JSONException {
        a = originalJson;
        b = signature;
        c_4 = new JSONObject(originalJson);
    }

    /** Purchase state: 2 (pending) when the JSON's purchaseState is 4, otherwise 1 (purchased). */
    public int a() {
        return c_4.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /** The purchase token. */
    public String b() {
        return c_4.optString("token", c_4.optString("purchaseToken"));
    }

    /** The SKU. */
    public String c() {
        return c_4.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** The result of a purchases query: the purchases (`a`) and the billing result (`b`). */
    public static class a_2 {

        public final List<Purchase> a;
        public final o b;

        public a_2(o billingResult, List<Purchase> purchases) {
            a = purchases;
            b = billingResult;
        }
    }
}
