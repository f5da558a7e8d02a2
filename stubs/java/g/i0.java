// Stand-in for the obfuscated HTTP response body: hands on to OkHttp's ResponseBody.
package g;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class i0 {
    public final ResponseBody body;

    public i0(ResponseBody body) {
        this.body = body;
    }

    /** The body as text. */
    public String M() {
        try {
            return body.string();
        } catch (IOException ex) {
            throw g.l0.g.e_2.<RuntimeException>rethrow(ex);
        }
    }

    /** The body's source. */
    public a_2 L() {
        return new a_2();
    }

    public class a_2 {
        public InputStream F() {
            return body.byteStream();
        }
    }
}
