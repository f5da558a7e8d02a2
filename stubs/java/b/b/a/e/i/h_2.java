// Stand-in for the obfuscated push-token service's task: a completed result or failure.
package b.b.a.e.i;

import android.os.Handler;
import android.os.Looper;

public class h_2 {
    public final Object result;
    public final Exception error;

    public h_2(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Successful. */
    public boolean l() {
        return error == null;
    }

    public Exception g() {
        return error;
    }

    public Object h() {
        return result;
    }

    /** Tells the listener on the main thread. */
    public h_2 b(c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
