// Stand-in for the billing "query owned purchases" call: the purchases a test gave the client, with OK.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class k implements Callable<Purchase.a_2> {

    public final j_2 client;
    public final String skuType;

    public k(j_2 client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.a_2 call() {
        if (!client.g()) {
            return new Purchase.a_2(p.m, null);
        }
        synchronized (client.purchasesList) {
            return new Purchase.a_2(p.l, new ArrayList<>(client.purchasesList));
        }
    }
}
