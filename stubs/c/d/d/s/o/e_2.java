// Stand-in for the Remote Config cache that keeps the defaults container.
package c.d.d.s.o;

import c.d.b.c.k.j_2;

public class e_2 {

    /** The cached container, as a task. */
    public j_2<f_2> c_4;
    /** The container last stored. */
    public f_2 container;

    /** Stores the container; the stand-in keeps it in memory only. */
    public synchronized void d(f_2 value, boolean writeToDisk) {
        container = value;
    }
}
