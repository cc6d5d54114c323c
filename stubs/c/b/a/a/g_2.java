// Stand-in for the billing "SKU details query timed out" callback.
package c.b.a.a;

public class g_2 implements Runnable {

    public final j_2 client;
    public final r listener;

    public g_2(j_2 client, r listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(p.n, null);
    }
}
