/*
 * A bottom sheet shown after a subscription purchase. It inflates bs_purchase_success, expands the
 * sheet when it is shown, and closes it when the button is tapped or the sheet is dragged hidden.
 * However it is closed, onDismiss starts MainActivity in a new task with a fade and finishes the
 * host activity. onStart and onStop only set mCalled, the flag the fragment framework checks to
 * confirm a lifecycle callback ran.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.blinkt.openvpn.core.App;

public class PurchaseSuccessSheet extends BottomSheetDialogFragment {

    public Activity activity;
    public View rootView;
    public TextView submitButton;

    public PurchaseSuccessSheet() {
        new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the dialog already existing at this point; it sets the window's enter and exit
        // animation style.
        WindowManager.LayoutParams windowAttrs = mDialog.getWindow().getAttributes();
        windowAttrs.windowAnimations = R.style.DialogAnimation;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Cached so that onDismiss uses this activity rather than calling getActivity() again.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bs_purchase_success, container, false);
        activity = getActivity();
        submitButton = rootView.findViewById(R.id.button_bs_submit);

        // The value from getActivity() must be non-null and its application must be an App, or this line
        // throws.
        App app = ((App)getActivity().getApplication());
        AppPrefs prefs = app.getAppPrefs();

        // set on-click listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissInternal(true, false) allows state loss, so a tap after the state is
                // saved does not throw.
                PurchaseSuccessSheet.this.dismissInternal(true, false);
            }
        });

        // The sheet container view can only be looked up once the dialog is showing, so its
        // styling is done here.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                View bottomSheet = ((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet);
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg);
                // The sheet opens fully expanded instead of at its peek height.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully down hides it, and that is handled the same way
                        // as the button.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        {
                            PurchaseSuccessSheet.this.dismissInternal(true, false);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        mCalled = true;
    }

    @Override
    public void onStop() {
        mCalled = true;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        // mDismissed is false when the dialog closed on its own, for example by back or an outside
        // touch. In that case the fragment is removed with fromOnDismiss set to true.
        if (!mDismissed) {
            dismissInternal(true, true);
        }

        try {
            // If activity is null, activity.finish() below throws NullPointerException, and the
            // outer catch passes it to FirebaseCrashlytics.
            if (activity != null) {
                //jump to main
                Intent mainIntent = new Intent(activity, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                try {
                    // A failure to start MainActivity is ignored, and the host activity is still
                    // finished below.
                    activity.startActivity(mainIntent, bundle);
                } catch (Exception ignored) {}
            }
            activity.finish();
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
