/*
 * Builds a space-separated "a/b" string from a fixed e_2 set once, at construction, and on each
 * a() call appends the shared d_2 store's current entries in the same format.
 */
package b.b.b.q;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class c_2 implements f_2 {
    public final String a;
    public final d_2 b;

    @Override
    public String a() {
        d_2 attributeStore = this.b;
        Set unmodifiableSet;
        synchronized (attributeStore.a) {
            unmodifiableSet = Collections.unmodifiableSet(attributeStore.a);
        }
        // With an empty store the cached string is returned unchanged, with no trailing space.
        if (unmodifiableSet.isEmpty()) {
            return this.a;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.a);
        sb.append(' ');
        d_2 attributeStore2 = this.b;
        Set unmodifiableSet2;
        synchronized (attributeStore2.a) {
            unmodifiableSet2 = Collections.unmodifiableSet(attributeStore2.a);
        }
        sb.append(b(unmodifiableSet2));
        return sb.toString();
    }

    public c_2(Set<e_2> set, d_2 attributeStore) {
        this.a = b(set);
        this.b = attributeStore;
    }

    /**
     * Joins each entry as a()/b() with single spaces between pairs and none at the end; for
     * example, (x,1) and (y,2) give "x/1 y/2", and an empty set gives an empty string. Order
     * follows the set's iterator.
     */
    public static String b(Set<e_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<e_2> it = set.iterator();
        while (it.hasNext()) {
            e_2 next = it.next();
            sb.append(next.a());
            sb.append('/');
            sb.append(next.b());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
