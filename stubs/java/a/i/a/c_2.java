// Stand-in for the obfuscated support-library dialog fragment: over android.app.DialogFragment.
package a.i.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

public class c_2 extends DialogFragment {
    /** Dismissed. */
    public boolean C = false;
    /** Cancelable. */
    public boolean X = true;
    /** The dialog. */
    public Dialog a0 = null;

    /** Dismisses the dialog. */
    public void E() {
        U(false, false);
    }

    /**
     * Ignores fromOnDismiss and dismisses again when already dismissed; AndroidX's DialogFragment
     * returns early once its dismissed flag is set.
     */
    public void U(boolean allowStateLoss, boolean fromOnDismiss) {
        C = true;
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** Makes the dialog. */
    public Dialog V(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** Shows the dialog. */
    public void W(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public Context L() {
        return getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        a0 = V(savedInstanceState);
        setCancelable(X);
        return a0;
    }
}
