// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1.f0;

import java.io.File;

/** The media cache: makes its folder. */
public class s {
    public final File a;

    public s(File a, q evictor, b.b.a.c.w0.c_2 database) {
        this.a = a;
        a.mkdirs();
    }
}
