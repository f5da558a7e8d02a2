/*
 * Sets the owner's positiveClickListener on the dialog's positive button when the dialog is shown;
 * the cast requires the shown dialog to be an instance of that class.
 */
package app.game.support;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final UpgradeDialog owner;

    public DialogShowListener(final UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        ((a.b.c.d_2) dialogInterface).c(DialogInterface.BUTTON_POSITIVE).setOnClickListener(owner.positiveClickListener);
    }
}
