// Stand-in for the billing SKU details: built from the store's JSON; `b` is the parsed JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    /** The JSON text it was built from. */
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
