// Stand-in for androidx's Fragment: a piece of screen that b.l.a.k (the fragment manager) attaches to an activity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.l.a.j_2;

public class Fragment {

    /** Arguments given with X(Bundle). */
    public Bundle e;

    /** Tag given when the fragment is added. */
    public String w;

    /** Set by every lifecycle callback of this class; overrides that skip super set it themselves. */
    public boolean B;

    private Activity host;
    private j_2 manager;
    private View view;

    public Fragment() {
    }

    /** Sets the arguments. */
    public void X(Bundle arguments) {
        e = arguments;
    }

    /** The activity this fragment is attached to, or null before attaching. */
    public final Activity h() {
        return host;
    }

    /** The resources of the host activity. */
    public final Resources t() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host.getResources();
    }

    /** The manager that holds this fragment, or null when it is not added. */
    public final j_2 getFragmentManager() {
        return manager;
    }

    /** The view onCreateView returned, or null. */
    public final View getView() {
        return view;
    }

    public void onAttach(Context context) {
        B = true;
    }

    /** onCreate. */
    public void E(Bundle savedInstanceState) {
        B = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated: called once the view exists. */
    public void B(Bundle savedInstanceState) {
        B = true;
    }

    /** onStart. */
    public void L() {
        B = true;
    }

    /** onStop. */
    public void M() {
        B = true;
    }

    /** onDetach. */
    public void I() {
        B = true;
    }

    // The steps below are driven by the fragment manager.

    /** Attaches to the host and runs onAttach and onCreate. */
    public void performAttach(Activity host, j_2 manager) {
        this.host = host;
        this.manager = manager;
        onAttach(host);
        E(null);
    }

    /** Creates the view, adds it to the container (when there is one) and runs onActivityCreated. */
    public void performCreateView(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(host), container, null);
        if (view != null && container != null) {
            container.addView(view);
        }
        B(null);
    }

    public void performStart() {
        L();
    }

    public void performStop() {
        M();
    }

    /** Takes the view out of its container and runs onDetach. */
    public void performDetach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        I();
        manager = null;
    }
}
