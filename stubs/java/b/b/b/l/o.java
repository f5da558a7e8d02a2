// Stand-in for the obfuscated push-token result.
package b.b.b.l;

public class o {
    public final String token;

    public o(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
