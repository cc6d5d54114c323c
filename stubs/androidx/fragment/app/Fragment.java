// Stand-in for androidx's Fragment: a piece of screen that the fragment manager attaches to an activity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** Arguments given with setArguments. */
    public Bundle mArguments;

    /** Tag given when the fragment is added. */
    public String mTag;

    /** Set by every lifecycle callback of this class; overrides that skip super set it themselves. */
    public boolean mCalled;

    private Activity host;
    private FragmentManager manager;
    private View view;

    public Fragment() {
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    /** The activity this fragment is attached to, or null before attaching. */
    public final Activity getActivity() {
        return host;
    }

    /** The resources of the host activity. */
    public final Resources getResources() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host.getResources();
    }

    /** The manager that holds this fragment, or null when it is not added. */
    public final FragmentManager getFragmentManager() {
        return manager;
    }

    /** The view onCreateView returned, or null. */
    public final View getView() {
        return view;
    }

    public void onAttach(Context context) {
        mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called once the view exists. */
    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    // The steps below are driven by the fragment manager.

    /** Attaches to the host and runs onAttach and onCreate. */
    public void performAttach(Activity host, FragmentManager manager) {
        this.host = host;
        this.manager = manager;
        onAttach(host);
        onCreate(null);
    }

    /** Creates the view, adds it to the container (when there is one) and runs onActivityCreated. */
    public void performCreateView(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(host), container, null);
        if (view != null && container != null) {
            container.addView(view);
        }
        onActivityCreated(null);
    }

    public void performStart() {
        onStart();
    }

    public void performStop() {
        onStop();
    }

    /** Takes the view out of its container and runs onDetach. */
    public void performDetach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        onDetach();
        manager = null;
    }
}
