// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The main-thread executor. */
public class e_2 {
    public static final Executor a = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
}
