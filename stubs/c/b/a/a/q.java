// Stand-in for the billing purchases-updated listener.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface q {

    void a(o billingResult, List<Purchase> purchases);
}
