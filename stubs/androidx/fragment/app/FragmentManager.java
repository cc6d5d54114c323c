// Stand-in for androidx's FragmentManager (abstract side); FragmentManagerImpl does the work.
package androidx.fragment.app;

public abstract class FragmentManager {

    /** Removes an added fragment: its view leaves the screen and its onDetach runs. */
    public abstract void removeFragment(Fragment fragment);
}
