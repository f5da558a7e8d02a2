// Stand-in for the support library's alert controller: the dialog parameters that d_2's builder reads.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        /** Icon. */
        public int c = 0;
        /** Title. */
        public CharSequence e = null;
        /** Message. */
        public CharSequence g = null;
        /** Positive button. */
        public CharSequence h = null;
        public DialogInterface.OnClickListener i = null;
        /** Negative button. */
        public CharSequence j = null;
        public DialogInterface.OnClickListener k = null;
        /** Cancelable. */
        public boolean l = true;
    }
}
