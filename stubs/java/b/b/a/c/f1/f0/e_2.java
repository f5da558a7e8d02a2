// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1.f0;

import b.b.a.c.f1.k;

/** The cache-backed data source. */
public class e_2 implements k {
    public final s a;
    public final k b;

    public e_2(s a, k b, k read, d_2 sink, int flags, Object listener) {
        this.a = a;
        this.b = b;
    }
}
