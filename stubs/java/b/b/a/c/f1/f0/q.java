// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1.f0;

/** The cache evictor and its size limit. */
public class q {
    public final long a;

    public q(long a) {
        this.a = a;
    }
}
