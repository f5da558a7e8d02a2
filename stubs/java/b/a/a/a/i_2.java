// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import java.util.List;

/** Told of SKU details. */
public interface i_2 {
    void a(e_2 result, List list);
}
