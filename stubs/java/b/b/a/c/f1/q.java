// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1;

import android.content.Context;

/** The default data source factory. */
public class q {
    public final Context a;
    public final o upstream;
    public final s http;

    public q(Context a, o upstream, s http) {
        this.a = a;
        this.upstream = upstream;
        this.http = http;
    }

    public k b() {
        return upstream;
    }
}
