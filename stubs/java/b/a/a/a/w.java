// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import android.content.Context;

/** The purchases-updated broadcast manager. */
public class w {
    public final Context a;
    public final x b_4;
    public final g_2 c;

    public w(Context a, g_2 c) {
        this.a = a;
        this.c = c;
        this.b_4 = new x(this);
    }
}
