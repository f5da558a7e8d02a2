// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import android.app.Activity;

/** The billing client. */
public abstract class a_2 {
    public abstract boolean a();

    public abstract e_2 b(Activity activity, d_2 params);

    public abstract void c(h_2 params, i_2 listener);
}
