// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.y0;

/** The DRM session manager: none. */
public class e_2 {
    public static final e_2 a_5 = new e_2();
}
