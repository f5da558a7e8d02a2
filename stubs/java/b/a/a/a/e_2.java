// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

/** A billing result: response code and message. */
public class e_2 {
    public final int a;
    public final String b;

    public e_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
