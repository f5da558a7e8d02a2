// Stand-in for the obfuscated audio attributes: content type a, flags b, usage c, capture policy d.
package b.b.a.c.v0;

import java.util.Objects;

public class i_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public i_2(int a, int b, int c, int d, Object unused) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i_2 && ((i_2) other).a == a && ((i_2) other).b == b
                && ((i_2) other).c == c && ((i_2) other).d == d;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c, d);
    }
}
