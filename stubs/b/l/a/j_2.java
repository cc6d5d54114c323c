// Stand-in for androidx's FragmentManager (abstract side); b.l.a.k does the work.
package b.l.a;

import androidx.fragment.app.Fragment;

public abstract class j_2 {

    /** Removes an added fragment: its view leaves the screen and its onDetach runs. */
    public abstract void removeFragment(Fragment fragment);
}
