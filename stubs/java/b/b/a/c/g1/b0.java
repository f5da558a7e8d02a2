// Stand-in for the obfuscated player utilities.
package b.b.a.c.g1;

import android.os.Build;

import java.util.Objects;

public class b0 {
    public static final int a_5 = Build.VERSION.SDK_INT;

    public static boolean a(Object one, Object other) {
        return Objects.equals(one, other);
    }
}
