// Stand-in for androidx's fragment transaction (back-stack record): the adds to run on commit.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BackStackRecord {

    /** Operation code for adding a fragment. */
    private static final int OP_ADD = 1;

    /** Add to back stack (recorded; this stand-in keeps no back stack). */
    public boolean mAddToBackStack;
    /** Whether adding to the back stack is allowed. */
    public boolean mAllowAddToBackStack = true;
    /** Back stack entry name (recorded only). */
    public String mName;

    private final FragmentManagerImpl manager;
    private final List<Runnable> ops = new ArrayList<>();

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    /** Adds an operation: op 1 adds fragment into the view with id containerId (0 for none) under tag. */
    public void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        if (op != OP_ADD) {
            throw new IllegalArgumentException("Unsupported fragment operation " + op);
        }
        if (tag != null) {
            fragment.mTag = tag;
        }
        ops.add(() -> manager.addFragment(containerId, fragment));
    }

    /** Commits: runs the operations now on the main thread, or posts them there from another thread. */
    public int commit() {
        Runnable run = () -> {
            for (Runnable op : ops) {
                op.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
        return -1;
    }
}
