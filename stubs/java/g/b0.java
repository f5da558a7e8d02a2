// Stand-in for the obfuscated HTTP client: hands on to OkHttp. The setting -Dgs.backend=ORIGIN
// sends requests for https://backend.example to ORIGIN (the game server stand-in).
package g;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class b0 {
    public final OkHttpClient client;

    public b0(b0.a_2 builder) {
        client = builder.builder.build();
    }

    public g.l0.g.e_2 b(d0 request) {
        Request real = request.request;
        String backend = System.getProperty("gs.backend");
        if (backend != null && !backend.isEmpty() && "backend.example".equals(real.url().host())) {
            HttpUrl target = HttpUrl.get(backend);
            real = real.newBuilder().url(real.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
        }
        return new g.l0.g.e_2(client.newCall(real));
    }

    public static class a_2 {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    }
}
