// Stand-in for the obfuscated listener holder of the media player stand-in.
package b.b.a.c;

public class r {
    public static class a_2 {
        public final l0.a_2 a;

        public a_2(l0.a_2 a) {
            this.a = a;
        }
    }
}
