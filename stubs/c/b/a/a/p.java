// Stand-in for the billing library's fixed results.
package c.b.a.a;

public final class p {

    /** OK. */
    public static final o l = new o(0, "");
    /** Billing unavailable. */
    public static final o c_4 = new o(3, "Billing service unavailable on device.");
    /** Developer error: a connection is already being made. */
    public static final o d = new o(5, "Client is already in the process of connecting to billing service.");
    /** Developer error: bad parameters. */
    public static final o f = new o(5, "Invalid parameters.");
    /** Error. */
    public static final o i = new o(6, "An internal error occurred.");
    /** Service disconnected. */
    public static final o m = new o(-1, "Service connection is disconnected.");
    /** Service timeout. */
    public static final o n = new o(-3, "Timeout communicating with service.");

    private p() {
    }
}
