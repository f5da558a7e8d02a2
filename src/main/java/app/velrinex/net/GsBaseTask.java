package app.velrinex.net;

import android.os.AsyncTask;

import g.b0;

public abstract class GsBaseTask extends AsyncTask<Void, Void, String> {
    /**
     * Every task builds its own HTTP client.
     */
    public final b0 httpClient = new b0(new b0.a_2());

    /**
     * Defaults used until ServerConfigTask replaces them.
     */
    static public String apiBaseUrl = "https://backend.example/gs2";
    static public String webUrl = "https://backend.example/static/module/SP/index.html";
}
