// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

/** A task: its lock a, listener queue b, completion c, and result. */
public class r<T> {
    public final Object a = new Object();
    public final l<T> b = new l<>();
    public boolean c = false;
    public T result = null;

    /** Successful. */
    public boolean e() {
        synchronized (a) {
            return c;
        }
    }

    public T d() {
        synchronized (a) {
            return result;
        }
    }

    /** Hands the task to the queued listeners once it is complete. */
    public void c() {
        b.b(this);
    }

    /** Completes the task with the value. */
    public void f(T value) {
        synchronized (a) {
            result = value;
            c = true;
        }
        c();
    }
}
