// Stand-in for the obfuscated review service tasks (play core).
package b.b.a.f.a.g;

/** Told when a task completes. */
public interface a_2 {
    void a(r task);
}
