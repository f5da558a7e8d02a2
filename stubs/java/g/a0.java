// Stand-in for the obfuscated media type: hands on to OkHttp's MediaType.
package g;

import okhttp3.MediaType;

public class a0 {
    public final MediaType type;

    public a0(MediaType type) {
        this.type = type;
    }

    public static class a_2 {
        public static a0 b(String text) {
            return new a0(MediaType.get(text));
        }
    }
}
