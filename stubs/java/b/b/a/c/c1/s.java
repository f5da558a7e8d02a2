// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.c1;

import android.net.Uri;

/** The media source: the Uri to play and how to load it. */
public class s {
    public final Uri a;
    public final b.b.a.c.f1.k.a_2 factory;

    public s(Uri a, b.b.a.c.f1.k.a_2 factory, b.b.a.c.z0.e_2 extractors, b.b.a.c.y0.e_2 drm,
             b.b.a.c.f1.t policy, Object tag, int continueLoadingBytes, Object unused) {
        this.a = a;
        this.factory = factory;
    }
}
