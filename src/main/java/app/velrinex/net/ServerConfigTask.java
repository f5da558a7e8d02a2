/*
 * Fetches the server's const.json with the app version, version hash and Android version as query
 * parameters, and copies its settings into static fields that the rest of the app reads.
 * doInBackground runs loadServerConfig and counts the latch down whether or not it succeeds, so a
 * thread waiting on the latch is released once the attempt ends. On success, apiBaseUrl and webUrl
 * in GsBaseTask are replaced, which redirects later GsApiTask calls. buildMaintenanceUrl combines
 * the maintenance fields read here.
 */
package app.velrinex.net;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigTask extends GsBaseTask {
    public final String appVersion;
    public final String versionHash;
    public final String androidVersion;
    /**
     * Created with a count of 1 for each task, so each task releases its waiters once.
     */
    public final CountDownLatch latch;
    /**
     * These defaults stay in place when the config leaves a key out or the fetch fails.
     */
    public static String storeReleasedFlag = "true";
    public static String maintenanceFlag = "false";
    public static int upgradeFlag = 0;
    public static String maintenanceUrl = "";
    public static String maintenanceEndDate = "";
    public ServerConfigTask(String appVersion, String versionHash, String androidVersion) {
        this.appVersion = appVersion;
        this.versionHash = versionHash;
        this.androidVersion = androidVersion;
        this.latch = new CountDownLatch(1);
    }

    public final void loadServerConfig() throws IOException, JSONException {
        String url = "https://backend.example/gs2/env/const.json";
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        urlBuilder.addQueryParameter("version", this.appVersion);
        urlBuilder.addQueryParameter("versionHash", this.versionHash);
        urlBuilder.addQueryParameter("androidVersion", this.androidVersion);
        HttpUrl finalUrl = urlBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(finalUrl);
        requestBuilder.get();
        Request request = requestBuilder.build();
        // The HTTP status is not checked, so a non-JSON error body ends in JSONException.
        Response response = this.httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        Objects.requireNonNull(responseBody);
        String json = responseBody.string();
        JSONObject jsonResponse = new JSONObject(json);
        JSONObject urls = jsonResponse.getJSONObject("GS2_URL");
        // APP gets "/gs2" appended, and MODULE is joined to "SP/index.html" with no separator, so
        // MODULE must end with a slash; for example, MODULE "X/" gives "X/SP/index.html".
        String apiBaseUrlNew = urls.getString("APP") + "/gs2";
        String webUrlNew = urls.getString("MODULE") + "SP/index.html";
        // Flags are assigned as they are read. If UPGRADE_FLAG is not an integer, getInt throws
        // after the first two flags have changed but before the URLs are set.
        if (jsonResponse.has("STORE_RELEASED_FLAG")) {
            storeReleasedFlag = jsonResponse.getString("STORE_RELEASED_FLAG");
        }
        if (jsonResponse.has("MAINTENANCE_FLAG")) {
            maintenanceFlag = jsonResponse.getString("MAINTENANCE_FLAG");
        }
        if (jsonResponse.has("UPGRADE_FLAG")) {
            upgradeFlag = jsonResponse.getInt("UPGRADE_FLAG");
        }
        if (jsonResponse.has("MAINTENANCE_END_DATE")) {
            maintenanceEndDate = jsonResponse.getString("MAINTENANCE_END_DATE");
        }
        // MAINTENANCE_URL is read from inside GS2_URL, unlike the other flags, which sit at the
        // top level.
        if (urls.has("MAINTENANCE_URL")) {
            maintenanceUrl = urls.getString("MAINTENANCE_URL");
        }
        // The URLs are assigned last, so any earlier parse failure leaves the previous API and web
        // URLs in use.
        apiBaseUrl = apiBaseUrlNew;
        webUrl = webUrlNew;
    }

    /**
     * running in another thread
     * @param voids parameters to task
     * @return success or error
     */
    @Override
    public String doInBackground(Void... voids) {
        String response = "success";
        try {
            this.loadServerConfig();
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
            response = "error";
        } finally {
            // The finally block counts down even when an unchecked exception escapes
            // loadServerConfig.
            this.latch.countDown();
        }
        return response;
    }

    /**
     * running after doInBackground
     * @param result parameter from doInBackground
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onPostExecute(String result) {
        String status = String.format("==== onPostExecute@getServerConfig [%s] ====", result);
        Log.d("GSConfigRequest", status);
    }

    /**
     * maintenance URLを組み立てる
     * @param spId ユーザID
     * @return maintenance URL
     */
    static public String buildMaintenanceUrl(String spId) {
        // Plain concatenation with no URL encoding; for example, spId "42" gives maintenanceUrl
        // followed by "?spId=42&date=" and then the end date.
        return maintenanceUrl + "?spId=" + spId + "&date=" + maintenanceEndDate;
    }
}
