// Stand-in for the obfuscated component factory interface.
package b.b.b.g;

public interface f_2 {
    Object a(e_2 container);
}
