// Stand-in for the obfuscated player interface: its event listener.
package b.b.a.c;

public interface l0 {
    interface a_2 {
        void f(boolean playWhenReady, int playbackState);

        void v(x error);

        void i(int reason);
    }
}
