// Stand-in for the billing "query SKU details" call: the client's SKU details for the SKUs asked, handed to the listener
// on the main thread.
package c.b.a.a;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class f_2 implements Callable<Void> {

    public final j_2 client;
    public final String skuType;
    public final List<String> skus;
    public final r listener;

    public f_2(j_2 client, String skuType, List<String> skus, r listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (client.skuDetailsList) {
            for (SkuDetails details : client.skuDetailsList) {
                if (skus.contains(details.b.optString("productId"))) {
                    found.add(details);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.a(p.l, found));
        return null;
    }
}
