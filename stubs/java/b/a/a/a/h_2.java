// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import java.util.List;

/** SKU details parameters: type and SKUs. */
public class h_2 {
    public String a = null;
    public List b = null;
}
