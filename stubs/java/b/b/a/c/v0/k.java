// Stand-in for the obfuscated audio-attributes listener.
package b.b.a.c.v0;

public interface k {
    void l(i_2 attributes);
}
