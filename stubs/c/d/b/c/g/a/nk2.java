// Stand-in for the mobile ads client singleton; `f` reads configuration flags.
package c.d.b.c.g.a;

public class nk2 {

    public static final nk2 j = new nk2();

    public final FlagReader f = new FlagReader();

    /** Reads a flag; no flag is ever overridden here, so each gives its default. */
    public static class FlagReader {

        public <T> T a(x<T> flag) {
            return flag.defaultValue;
        }
    }
}
