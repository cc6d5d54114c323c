// Stand-in for the billing client's public face.
package c.b.a.a;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

public abstract class d_2 {

    /** Acknowledges a purchase; the listener gets the result. */
    public abstract void a(a_2 params, b_2 listener);

    /** Starts buying the SKU; the purchases-updated listener gets the outcome, which is also returned. */
    public abstract o launchBillingFlow(Activity activity, SkuDetails skuDetails);
}
