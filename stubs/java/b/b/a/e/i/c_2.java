// Stand-in for the obfuscated push-token service's completion listener.
package b.b.a.e.i;

public interface c_2 {
    void a(h_2 task);
}
