package app.velrinex.net;

import android.annotation.SuppressLint;
import android.util.Log;

import g.d0;
import g.g0;
import g.i0;
import g.y;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads server constants into static fields shared by every instance. Defaults stay in force for
 * any key the server omits.
 */
public class ServerConfigTask extends GsBaseTask {
    public final String appVersion;
    public final String versionHash;
    public final String androidVersion;
    public final CountDownLatch latch;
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
        y.a_2 parser = new y.a_2();
        parser.e(null, url);
        y.a_2 urlBuilder = parser.b().f();
        urlBuilder.a("version", this.appVersion);
        urlBuilder.a("versionHash", this.versionHash);
        urlBuilder.a("androidVersion", this.androidVersion);
        y finalUrl = urlBuilder.b();
        d0.a_2 requestBuilder = new d0.a_2();
        requestBuilder.h(finalUrl);
        requestBuilder.c();
        d0 request = requestBuilder.b();
        g0 response = ((g.l0.g.e_2) this.httpClient.b(request)).e();
        i0 responseBody = response.i;
        Objects.requireNonNull(responseBody);
        String json = responseBody.M();
        JSONObject jsonResponse = new JSONObject(json);
        // A missing GS2_URL, APP or MODULE throws before any static field changes.
        JSONObject urls = jsonResponse.getJSONObject("GS2_URL");
        String apiBaseUrlNew = urls.getString("APP") + "/gs2";
        String webUrlNew = urls.getString("MODULE") + "SP/index.html";
        if (jsonResponse.has("STORE_RELEASED_FLAG")) {
            storeReleasedFlag = jsonResponse.getString("STORE_RELEASED_FLAG");
        }
        if (jsonResponse.has("MAINTENANCE_FLAG")) {
            maintenanceFlag = jsonResponse.getString("MAINTENANCE_FLAG");
        }
        if (jsonResponse.has("UPGRADE_FLAG")) {
            // A non-numeric value throws here, after the two earlier flags have already been
            // updated.
            upgradeFlag = jsonResponse.getInt("UPGRADE_FLAG");
        }
        if (jsonResponse.has("MAINTENANCE_END_DATE")) {
            maintenanceEndDate = jsonResponse.getString("MAINTENANCE_END_DATE");
        }
        if (urls.has("MAINTENANCE_URL")) {
            maintenanceUrl = urls.getString("MAINTENANCE_URL");
        }
        // The URLs are replaced last, only after every lookup before them succeeded.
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
            // Counted down in finally, so anyone waiting on latch is released on failure too.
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
        // Values are joined unencoded. For example, spId "123" and date "X" give maintenanceUrl +
        // "?spId=123&date=X".
        return maintenanceUrl + "?spId=" + spId + "&date=" + maintenanceEndDate;
    }
}
