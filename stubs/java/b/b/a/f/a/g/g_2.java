// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

import java.util.concurrent.Executor;

/** A listener and the executor that it runs on. */
public class g_2<T> {
    public final Executor a;
    public final a_2 b;

    public g_2(Executor a, a_2 b) {
        this.a = a;
        this.b = b;
    }
}
