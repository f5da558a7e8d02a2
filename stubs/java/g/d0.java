// Stand-in for the obfuscated HTTP request and its builder: hands on to OkHttp's Request.
package g;

import okhttp3.Request;

public class d0 {
    public final Request request;

    public d0(Request request) {
        this.request = request;
    }

    public static class a_2 {
        public final Request.Builder builder = new Request.Builder();

        public a_2 g(String url) {
            builder.url(url);
            return this;
        }

        public a_2 h(y url) {
            builder.url(url.url);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public a_2 c() {
            builder.get();
            return this;
        }

        public a_2 e(String method, f0 body) {
            builder.method(method, body.body);
            return this;
        }

        public d0 b() {
            return new d0(builder.build());
        }
    }
}
