// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

/** A task completion source. */
public class n<T> {
    public final r<T> a = new r<>();

    public void b(T value) {
        a.f(value);
    }
}
