// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1;

/** A data source, and the factory of one. */
public interface k {
    interface a_2 {
        k a();
    }
}
