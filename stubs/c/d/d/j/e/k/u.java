// Stand-in for the crash reporter's controller: keeps the recorded exceptions and log lines; `f` runs its work.
package c.d.d.j.e.k;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class u {

    public final Worker f = new Worker();
    public final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    public final List<String> logLines = Collections.synchronizedList(new ArrayList<>());

    /** Runs the controller's work; here at once, on the caller's thread. */
    public static class Worker {

        public void b(Runnable task) {
            task.run();
        }
    }
}
