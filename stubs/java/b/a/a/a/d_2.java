// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import java.util.ArrayList;

/** Billing flow parameters: the SKU details to buy. */
public class d_2 {
    public final ArrayList a;

    public d_2(ArrayList a) {
        this.a = a;
    }

    public static class a_2 {
        public ArrayList a = null;

        public a_2(Object unused) {
        }

        public d_2 a() {
            return new d_2(a);
        }
    }
}
