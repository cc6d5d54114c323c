// Stand-in for androidx's AppCompatActivity: an Activity with a fragment manager and a back dispatcher.
package b.b.c;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

import b.l.a.j_2;
import b.l.a.k;

public class h_2 extends Activity {

    /** The back-press dispatcher. */
    public final OnBackPressedDispatcher e_4 = new OnBackPressedDispatcher();

    private final k fragments = new k(this);

    /** The fragment manager (a b.l.a.k). */
    public j_2 l() {
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchStart();
    }

    @Override
    protected void onStop() {
        fragments.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }
}
