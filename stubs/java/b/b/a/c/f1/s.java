// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1;

/** The HTTP data source factory with its user agent. */
public class s {
    public final String a;
    public final o b;

    public s(String a, o b) {
        this.a = a;
        this.b = b;
    }
}
