// Stand-in for the obfuscated support-library alert dialog and its builder: over android.app.AlertDialog.
package a.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

public class d_2 extends AlertDialog {

    public d_2(Context context) {
        super(context);
    }

    public Button c(int which) {
        return getButton(which);
    }

    public static class a_2 {
        public final Context context;
        public final AlertController.b_2 a_5 = new AlertController.b_2();

        public a_2(Context context) {
            this.context = context;
        }

        /**
         * Applies only title, message, icon, two buttons and cancelable; AppCompat's builder also
         * applies items, views and listeners.
         */
        public d_2 a() {
            d_2 dialog = new d_2(context);
            dialog.setTitle(a_5.e);
            dialog.setMessage(a_5.g);
            dialog.setIcon(a_5.c);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a_5.h, a_5.i);
            if (a_5.j != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a_5.j, a_5.k);
            }
            dialog.setCancelable(a_5.l);
            return dialog;
        }
    }
}
