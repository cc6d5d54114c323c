// Stand-in for androidx's AppCompatActivity: an Activity with a fragment manager and a back dispatcher.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;

/**
 * Extends Activity directly, unlike androidx, where AppCompatActivity derives from
 * FragmentActivity and ComponentActivity.
 */
public class AppCompatActivity extends Activity {

    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    private final FragmentManagerImpl fragments = new FragmentManagerImpl(this);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public FragmentManager getSupportFragmentManager() {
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
