// Stand-in for the billing acknowledge-purchase listener.
package c.b.a.a;

public interface b_2 {

    /** Told the result of an acknowledgement; nothing by default. */
    default void a(o billingResult) {
    }
}
