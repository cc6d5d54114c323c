// Stand-in for the crash reporter's core: its start time and its controller.
package c.d.d.j.e.k;

public class h0 {

    /** When the reporter started, in epoch milliseconds. */
    public final long d = System.currentTimeMillis();
    public final u g = new u();
}
