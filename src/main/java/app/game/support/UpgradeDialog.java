/*
 * Builds an upgrade prompt from the given title and message, with the launcher icon and an OK
 * text. The cancel text and its listener are added only when forceUpdate is false. V fills the
 * builder's params and installs a DialogShowListener. Once the dialog is shown, onShow gives the
 * positive button positiveClickListener, so the caller decides what pressing it does.
 */
package app.game.support;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.dmm.games.gsec.R;

import java.util.concurrent.CountDownLatch;

public class UpgradeDialog extends a.i.a.c_2 implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {
    public final String title;
    public final String message;
    public final View.OnClickListener positiveClickListener;
    public final boolean forceUpdate;

    public UpgradeDialog(String title, String message, boolean forceUpdate, View.OnClickListener positiveClickListener) {
        this.title = title;
        this.message = message;
        this.positiveClickListener = positiveClickListener;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void E() {
        C = true;
        U(false, false);
    }

    @Override
    public Dialog V(Bundle savedInstanceState) {
        CountDownLatch latch = new CountDownLatch(1);
        a.b.c.d_2.a_2 builder = new a.b.c.d_2.a_2(new ContextThemeWrapper(L(), R.style.AlertDialogCustom));

        X = false;
        final Dialog dialog = a0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        AlertController.b_2 params = builder.a_5;
        params.e = title;
        params.g = message;
        params.c = R.mipmap.ic_launcher; // アイコン画像
        String text = L().getResources().getString(R.string.upgrade_dialog_ok_text);
        params.h = text;
        params.i = this;
        // Field l takes the negation of forceUpdate. For a forced update only the OK text and
        // listener are configured, and no second choice is added.
        params.l = !forceUpdate;
        if (!forceUpdate) {
            text = L().getResources().getString(R.string.upgrade_dialog_cancel_text);
            params.j = text;
            params.k = this;
        }
        Dialog alert = builder.a();
        alert.setOnShowListener(new DialogShowListener(this));

        return alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * The listener is attached when the dialog is shown, to the view fetched for BUTTON_POSITIVE.
     * Presses on that view then go to positiveClickListener instead of the onClick above.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((a.b.c.d_2) dialog).c(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveClickListener);
    }
}
