// Stand-in for the obfuscated HTTP response: its status code and body.
package g;

import okhttp3.Response;

public class g0 {
    public final int f_3;
    public final i0 i;

    public g0(Response response) {
        this.f_3 = response.code();
        this.i = response.body() == null ? null : new i0(response.body());
    }
}
