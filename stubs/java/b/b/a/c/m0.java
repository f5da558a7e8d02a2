// Stand-in for the obfuscated player message: type 3 with audio attributes applies them.
package b.b.a.c;

public class m0 {
    public final q target;
    public final n0 renderer;
    public int type = 0;
    public Object e = null;
    public boolean h = false;

    public m0(q target, n0 renderer) {
        this.target = target;
        this.renderer = renderer;
    }

    public m0 e(int type) {
        this.type = type;
        return this;
    }

    public m0 c() {
        h = true;
        if (type == 3 && e instanceof b.b.a.c.v0.i_2) {
            target.apply((b.b.a.c.v0.i_2) e);
        }
        return this;
    }
}
