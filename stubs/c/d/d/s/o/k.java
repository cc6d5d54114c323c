// Stand-in for the Remote Config fetch handler's constants.
package c.d.d.s.o;

public final class k {

    /** The default minimum fetch interval, in seconds (12 hours). */
    public static final long i = 43200L;

    private k() {
    }
}
