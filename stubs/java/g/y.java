// Stand-in for the obfuscated URL type and its builder: hands on to OkHttp's HttpUrl.
package g;

import okhttp3.HttpUrl;

public class y {
    public final HttpUrl url;

    public y(HttpUrl url) {
        this.url = url;
    }

    /** Parses the text, or null when it is no http(s) URL. */
    public static y g(String text) {
        HttpUrl url = HttpUrl.parse(text);
        return url == null ? null : new y(url);
    }

    public a_2 f() {
        a_2 builder = new a_2();
        builder.builder = url.newBuilder();
        return builder;
    }

    public static class a_2 {
        public HttpUrl.Builder builder;

        public a_2 e(y base, String text) {
            builder = HttpUrl.get(text).newBuilder();
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public y b() {
            return new y(builder.build());
        }
    }
}
