// Stand-in for the obfuscated request body: hands on to OkHttp's RequestBody.
package g;

import okhttp3.RequestBody;

public class f0 {
    public final RequestBody body;

    public f0(RequestBody body) {
        this.body = body;
    }

    public static f0 c(String content, a0 type) {
        return new f0(RequestBody.create(content, type.type));
    }
}
