// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.w0;

import android.content.Context;

/** The cache database provider. */
public class c_2 {
    public final Context a;

    public c_2(Context a) {
        this.a = a;
    }
}
