// Stand-in for the billing SKU details listener.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface r {

    void a(o billingResult, List<SkuDetails> skuDetailsList);
}
