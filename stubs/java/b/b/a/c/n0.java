// Stand-in for the obfuscated renderer: only its track type (1 is audio).
package b.b.a.c;

public class n0 {
    public final int type;

    public n0(int type) {
        this.type = type;
    }

    public int s() {
        return type;
    }
}
