// Stand-in for the obfuscated HTTP call: hands on to an OkHttp call.
package g.l0.g;

import java.io.IOException;

import okhttp3.Call;

public class e_2 {
    public final Call call;

    public e_2(Call call) {
        this.call = call;
    }

    /** Executes the call; a network failure is thrown as the IOException that callers catch. */
    public g.g0 e() {
        try {
            return new g.g0(call.execute());
        } catch (IOException ex) {
            throw e_2.<RuntimeException>rethrow(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> T rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
