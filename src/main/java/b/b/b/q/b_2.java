/*
 * Supplies a c_2 built from the container's e_2 set and one shared d_2 store.
 */
package b.b.b.q;

import b.b.b.g.v;

import java.util.Set;

public final class b_2 implements b.b.b.g.f_2 {
    public static final b_2 a = new b_2();

    @Override
    public Object a(b.b.b.g.e_2 container) {
        Set entries = ((v) container).c(e_2.class);
        d_2 store = d_2.b;
        // Double-checked locking on the volatile d_2.b: the recheck inside the lock keeps two
        // threads from each creating a store on this path.
        if (store == null) {
            synchronized (d_2.class) {
                store = d_2.b;
                if (store == null) {
                    store = new d_2();
                    d_2.b = store;
                }
            }
        }
        return new c_2(entries, store);
    }
}
