// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

/** Consume parameters: the purchase token. */
public class f_2 {
    public String a = null;

    public f_2(Object unused) {
    }
}
