// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

/** Told when the billing setup has finished. */
public interface c_2 {
    void a(e_2 result);
}
