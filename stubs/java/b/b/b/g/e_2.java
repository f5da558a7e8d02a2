// Stand-in for the obfuscated component container interface.
package b.b.b.g;

public interface e_2 {
}
