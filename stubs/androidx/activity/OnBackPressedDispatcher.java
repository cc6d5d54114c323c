// Stand-in for androidx's back-press dispatcher, given by the compat activity.
package androidx.activity;

/**
 * The app registers no back callbacks, so dispatching has nothing to run. Unlike androidx there is
 * no fallback that finishes the activity: the premium screens call onBackPressed() in place of
 * super.onBackPressed() and expect back not to close them.
 */
public class OnBackPressedDispatcher {

    /** Dispatches a back press to the registered callbacks (there are none). */
    public void onBackPressed() {
    }
}
