// Stand-in for the obfuscated playback error: its type and cause.
package b.b.a.c;

public class x extends Exception {
    public final int b;
    public final Throwable f;

    public x(int type, Throwable cause) {
        super(cause);
        this.b = type;
        this.f = cause;
    }

    public Exception a() {
        return (Exception) f;
    }

    public Exception b() {
        return (Exception) f;
    }
}
