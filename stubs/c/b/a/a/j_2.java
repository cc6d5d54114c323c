// Stand-in for the billing client. It connects by binding the Play Store's billing service, which this host lacks, so it
// stays unconnected and answers unpaid. Only a test may connect it (i.onServiceConnected) and give it SKU details and
// purchases (skuDetailsList, purchasesList); with none given, queries return empty lists.
package c.b.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class j_2 extends d_2 {

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** The library version sent when binding. */
    public final String b = "stand-in-1";
    public final c_2 d;
    public final Context e;
    /** The billing service connection, made when a connection starts. */
    public h_2 i;

    /** SKU details the connected client offers; only a test fills this. */
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();
    /** Purchases the connected client reports as owned; only a test fills this. */
    public final List<Purchase> purchasesList = new ArrayList<>();

    private final q purchasesListener;

    /** The two ints and the flag are library settings this stand-in ignores. */
    public j_2(Context context, int ignoredA, int ignoredB, boolean ignoredFlag, q purchasesListener) {
        e = context;
        d = new c_2(context);
        this.purchasesListener = purchasesListener;
    }

    /** True once connected. */
    public boolean g() {
        return a == 2;
    }

    /** The result for a call that could not run: disconnected or closed gives m, otherwise i. */
    public o f() {
        return a == 0 || a == 3 ? p.m : p.i;
    }

    /**
     * Runs a billing call and returns its future, or null when it cannot run. The stand-in's calls are quick and local,
     * so each runs at once and the timeout callback is never needed.
     */
    public <T> Future<T> e(Callable<T> call, long timeoutMillis, Runnable onTimeout) {
        FutureTask<T> task = new FutureTask<>(call);
        task.run();
        return task;
    }

    @Override
    public void a(a_2 params, b_2 listener) {
        if (!g()) {
            listener.a(p.m);
        } else if (params.b == null || params.b.isEmpty()) {
            c.b.a.b.a_2.g("BillingClient", "Please provide a valid purchase token.");
            listener.a(p.f);
        } else {
            listener.a(p.l);
        }
    }

    /**
     * Unconnected: billing unavailable. Connected: the purchases a test gave for this SKU, with OK, or "user canceled"
     * when there are none.
     */
    @Override
    public o launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        o result;
        List<Purchase> bought = null;
        if (!g()) {
            result = p.c_4;
        } else if (skuDetails == null) {
            c.b.a.b.a_2.g("BillingClient", "Please fix the input params. SKU can't be null.");
            result = p.f;
        } else {
            String sku = skuDetails.b.optString("productId");
            bought = new ArrayList<>();
            synchronized (purchasesList) {
                for (Purchase purchase : purchasesList) {
                    if (sku.equals(purchase.c())) {
                        bought.add(purchase);
                    }
                }
            }
            if (bought.isEmpty()) {
                bought = null;
                result = new o(1, "User canceled.");
            } else {
                result = p.l;
            }
        }
        purchasesListener.a(result, bought);
        return result;
    }

    /** The billing service connection: on connecting, setup succeeds; on disconnecting, the client is disconnected. */
    public class h_2 implements ServiceConnection {

        private final m setupListener;

        /** The second argument is unused; callers pass null. */
        public h_2(m setupListener, Object unused) {
            this.setupListener = setupListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            c.b.a.b.a_2.f("BillingClient", "Billing service connected.");
            a = 2;
            setupListener.a(p.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c.b.a.b.a_2.g("BillingClient", "Billing service disconnected.");
            a = 0;
        }
    }
}
