// Stand-in for material's BottomSheetDialogFragment: a fragment whose view is shown in a bottom sheet dialog (c.d.b.d.f.a_2).
package c.d.b.d.f;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.l.a.j_2;

/**
 * The dialog is made before onCreateView, gets the view as content and shows when the fragment
 * starts. However it goes (b0(..) or the dialog being dismissed), onDismiss runs once and the
 * fragment is removed.
 */
public class b_2 extends Fragment implements DialogInterface.OnDismissListener {

    /** The dialog, made when the view is created. */
    public Dialog b0;

    /** Whether dismissal has begun. */
    public boolean c0;

    /**
     * Dismisses the dialog and removes the fragment. Unless called from onDismiss, onDismiss is
     * then called with the dialog.
     */
    public void b0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (c0) {
            return;
        }
        c0 = true;
        if (b0 != null) {
            b0.setOnDismissListener(null);
            b0.dismiss();
            if (!fromOnDismiss) {
                onDismiss(b0);
            }
        }
        j_2 manager = getFragmentManager();
        if (manager != null) {
            manager.removeFragment(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        b0(true, true);
    }

    @Override
    public void performCreateView(ViewGroup container) {
        b0 = new a_2(h());
        b0.setOwnerActivity(h());
        b0.setOnDismissListener(this);
        // Added without a container: the view goes into the dialog instead.
        super.performCreateView(null);
        if (getView() != null) {
            b0.setContentView(getView());
        }
    }

    @Override
    public void performStart() {
        super.performStart();
        if (b0 != null && !c0) {
            b0.show();
        }
    }

    /** The host went away first: the dialog closes and, if not yet dismissed, onDismiss runs. */
    @Override
    public void performDetach() {
        if (b0 != null) {
            b0.setOnDismissListener(null);
            b0.dismiss();
            if (!c0) {
                onDismiss(b0);
            }
        }
        super.performDetach();
    }
}
