/*
 * Holds the shared e_2 set, which c_2 reads while locked on it, and the singleton slot b.
 */
package b.b.b.q;

import java.util.HashSet;
import java.util.Set;

public class d_2 {

    public static volatile d_2 b;

    public final Set<e_2> a = new HashSet();
}
