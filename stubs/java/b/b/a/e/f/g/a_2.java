// Stand-in for the store billing library's logger.
package b.b.a.e.f.g;

import android.util.Log;

public class a_2 {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
