// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1.f0;

/** The cache sink and its file size limit. */
public class d_2 {
    public final s a;
    public final long b;

    public d_2(s a, long b) {
        this.a = a;
        this.b = b;
    }
}
