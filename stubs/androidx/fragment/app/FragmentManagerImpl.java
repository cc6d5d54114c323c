// Stand-in for androidx's FragmentManager implementation: hosts the fragments of one AppCompatActivity.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManagerImpl extends FragmentManager {

    private final Activity host;
    private final List<Fragment> added = new ArrayList<>();
    private boolean started;

    public FragmentManagerImpl(Activity host) {
        this.host = host;
    }

    /** Adds a fragment: attach, create, view into the container with that id (none for id 0), start if the activity is started. */
    void addFragment(int containerId, Fragment fragment) {
        ViewGroup container = null;
        if (containerId != 0) {
            View found = host.findViewById(containerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                        + " for fragment " + fragment);
            }
            container = (ViewGroup) found;
        }
        added.add(fragment);
        fragment.performAttach(host, this);
        fragment.performCreateView(container);
        if (started) {
            fragment.performStart();
        }
    }

    @Override
    public void removeFragment(Fragment fragment) {
        if (added.remove(fragment)) {
            fragment.performDetach();
        }
    }

    /** The host activity started. */
    public void dispatchStart() {
        started = true;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.performStart();
        }
    }

    /** The host activity stopped. */
    public void dispatchStop() {
        started = false;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.performStop();
        }
    }

    /** The host activity is destroyed: every fragment is removed. */
    public void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(added)) {
            removeFragment(fragment);
        }
    }
}
