// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1;

import android.content.Context;

/** The HTTP data source, and its builder. */
public class o implements k {
    public final Object a;

    public o(Object a, Object b, Object c, Object d, Object e) {
        this.a = a;
    }

    public static class a_2 {
        public final Context a;
        public Object b_4 = null;
        public Object c = null;
        public Object d = null;
        public Object e = null;

        public a_2(Context a) {
            this.a = a;
        }
    }
}
