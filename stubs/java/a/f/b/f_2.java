// Stand-in for the obfuscated support-library checks.
package a.f.b;

public class f_2 {
    public static void r(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    public static void d(boolean argument, Object message) {
        if (!argument) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
