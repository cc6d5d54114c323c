// Stand-in for material's BottomSheetDialogFragment: a fragment whose view is shown in a BottomSheetDialog.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The dialog is made before onCreateView, gets the view as content and shows when the fragment
 * starts. However it goes (dismissInternal or the dialog being dismissed), onDismiss runs once and the
 * fragment is removed.
 */
public class BottomSheetDialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    /** The dialog, made when the view is created. */
    public Dialog mDialog;

    /** Whether dismissal has begun. */
    public boolean mDismissed;

    /**
     * Dismisses the dialog and removes the fragment. Unless called from onDismiss, onDismiss is
     * then called with the dialog.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!fromOnDismiss) {
                onDismiss(mDialog);
            }
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.removeFragment(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal(true, true);
    }

    @Override
    public void performCreateView(ViewGroup container) {
        mDialog = new BottomSheetDialog(getActivity());
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(this);
        // Added without a container: the view goes into the dialog instead.
        super.performCreateView(null);
        if (getView() != null) {
            mDialog.setContentView(getView());
        }
    }

    @Override
    public void performStart() {
        super.performStart();
        if (mDialog != null && !mDismissed) {
            mDialog.show();
        }
    }

    /** The host went away first: the dialog closes and, if not yet dismissed, onDismiss runs. */
    @Override
    public void performDetach() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!mDismissed) {
                onDismiss(mDialog);
            }
        }
        super.performDetach();
    }
}
