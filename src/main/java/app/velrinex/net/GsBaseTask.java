/*
 * Base for the background network tasks. Each instance owns an OkHttp client whose interceptor may
 * redirect calls. Two static URLs hold the API base and the web page location, which
 * ServerConfigTask replaces with values from the server's config.
 */
package app.velrinex.net;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class GsBaseTask extends AsyncTask<Void, Void, String> {
    /**
     * Every call made through httpClient passes through toBackend first, so the redirect also
     * covers the fixed config URL in ServerConfigTask.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(GsBaseTask::toBackend).build();

    static public String apiBaseUrl = "https://backend.example/gs2";
    static public String webUrl = "https://backend.example/static/module/SP/index.html";

    /**
     * The setting gs.backend (an origin, such as the game server stand-in on this machine) sends
     * the requests for backend.example there.
     */
    public static Response toBackend(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String backend = System.getProperty("gs.backend");
        // Only the scheme, host and port change; path and query stay the same. HttpUrl.get throws
        // IllegalArgumentException if the property is not a valid http or https URL.
        if (backend != null && !backend.isEmpty() && "backend.example".equals(request.url().host())) {
            HttpUrl target = HttpUrl.get(backend);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
