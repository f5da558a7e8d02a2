/*
 * Makes signed HTTP calls to the game backend through GsBaseTask's OkHttp client, keeping login
 * state in static fields that every task instance shares. createPhoneAccount fills spId and
 * authKey. getPhoneRequestToken trades a signed spId and timestamp for userId, token, secret and
 * tokenSpId and packs them into startQuery. execute sends a request built from the instance's
 * method, url and params, signed with the static authKey. Each signed call HMAC-SHA256s a
 * method&url&params string in sign and sends the Base64 result as a Bearer Authorization header.
 */
package app.velrinex.net;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GsApiTask extends GsBaseTask {
    /**
     * Empty until the matching call succeeds; startQuery stays null until getPhoneRequestToken
     * gets an HTTP 200.
     */
    static public String spId = "";
    static public String authKey = "";
    static public String userId = "";
    static public String secret = "";
    static public String tokenSpId = "";
    static public String token = "";
    static public String startQuery;

    /**
     * A TreeMap, so keys come out sorted, and sign and the query string list the parameters in the
     * same order.
     */
    public TreeMap<String, String> params = new TreeMap<>();
    public String method;
    public String url;

    /**
     * 端末アカウント作成要求
     * @return success if spId and authKey is set
     * @throws IOException network error
     * @throws JSONException json data error
     */
    public boolean createPhoneAccount() throws IOException, JSONException {
        Request.Builder builder = new Request.Builder();
        builder.url(apiBaseUrl + "/auth/createPhoneAccount");
        Request request = builder.build();
        // The status is not checked, so an error or non-JSON body makes JSONObject or getString
        // throw JSONException. Both values are read before either is assigned, so a failure leaves
        // spId and authKey as they were.
        Response response = this.httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        Objects.requireNonNull(responseBody);
        String json = responseBody.string();
        JSONObject object = new JSONObject(json);
        String newSpId = object.getString("spId");
        String newAuthKey = object.getString("authKey");
        spId = newSpId;
        authKey = newAuthKey;
        // Every completed path returns true; failures surface only as exceptions.
        return true;
    }

    /**
     * 署名作成
     * @param method HTTPメソッド（大文字）
     * @param secret authKey
     * @param url リクエストURL
     * @param params リクエストボディ（JSON）やクエリパラメタを含むリクエストパラメタ
     * @return 署名（Base64）
     * @throws UnsupportedEncodingException encoding error
     * @throws InvalidKeyException HmacSHA256 key error
     * @throws NoSuchAlgorithmException not found algorithm
     */
    public String sign(String method, String secret, String url, Map<String, String> params) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder();
        // The base string is METHOD&enc(url)&enc(paramString). The parameter string is built from
        // encoded pairs and then encoded again, so its '=' and '&' become %3D and %26; for
        // example, device=android and spId=abc end the string as device%3Dandroid%26spId%3Dabc.
        builder.append(URLEncoder.encode(method, "UTF-8"))
                .append("&")
                .append(URLEncoder.encode(url, "UTF-8"))
                .append("&");

        StringBuilder paramStr = new StringBuilder();
        // Keys follow the map's iteration order, which is why callers pass TreeMaps. Entries with
        // null values are left out of the signature.
        for (String key : params.keySet()) {
            if (Objects.nonNull(params.get(key))) {
                if (paramStr.length() > 0) {
                    paramStr.append("&");
                }
                paramStr.append(URLEncoder.encode(key, "UTF-8"));
                paramStr.append("=");
                paramStr.append(URLEncoder.encode(params.get(key), "UTF-8"));
            }
        }
        String signStr = builder.append(URLEncoder.encode(paramStr.toString(), "UTF-8")).toString();
        // getBytes uses the platform default charset for both the key and the message.
        SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);
        byte[] signed = mac.doFinal(signStr.getBytes());
        return Base64.encodeToString(signed, Base64.NO_WRAP);
    }

    /**
     * make phone request token
     * @param spId username
     * @param secret signing key
     * @param nonce timestamp
     * @return operation result
     * @throws IOException http network error
     * @throws InvalidKeyException sign code error
     * @throws NoSuchAlgorithmException not found algorithm
     * @throws JSONException json parse error
     */
    public String getPhoneRequestToken(String spId, String secret, String nonce) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        String result;
        String url = apiBaseUrl + "/auth/getPhoneRequestToken";
        Log.d("GSRequest", String.format("makePhoneRequestToken:%s", url));
        HttpUrl httpUrl = HttpUrl.parse(url);
        Objects.requireNonNull(httpUrl);
        final HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        TreeMap<String, String> allParams = new TreeMap<>();
        allParams.put("device", "android");
        allParams.put("spId", spId);
        allParams.put("timestamp", nonce);
        // The signature covers the URL without a query string; the same parameters are added as
        // query parameters only afterwards.
        String signed = this.sign("GET", secret, url, allParams);
        allParams.forEach((key, value) -> urlBuilder.addQueryParameter(key, value));

        final Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.addHeader("cache-control", "no-cache");
        builder.addHeader("Authorization", String.format("Bearer %s", signed));
        builder.addHeader("x-gs-app-store", "google");
        builder.get();
        Request request = builder.build();
        final Response response = this.httpClient.newCall(request).execute();
        Log.d("GSRequest", String.format("HTTP status:%s", response.code()));
        // Any status other than 200 returns "failed" and leaves the static fields untouched. On
        // 200, a missing field makes getString throw JSONException, and fields read before it have
        // already been overwritten.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            ResponseBody responseBody = response.body();
            Objects.requireNonNull(responseBody);
            String json = responseBody.string();
            JSONObject object = new JSONObject(json);
            userId = object.getString("userId");
            token = object.getString("token");
            GsApiTask.secret = object.getString("secret");
            tokenSpId = object.getString("spId");
            JSONObject gameSispSecureRequest = new JSONObject();
            gameSispSecureRequest.put("token", token);
            gameSispSecureRequest.put("secret", GsApiTask.secret);
            gameSispSecureRequest.put("dmmId", tokenSpId);
            gameSispSecureRequest.put("userId", userId);
            gameSispSecureRequest.put("expires", 0);
            String text = gameSispSecureRequest.toString();

            // 認証オブジェクトをURLEncodeしてstartQueryとする。
            startQuery = "?token=" + URLEncoder.encode(text, "UTF-8") + "&store=googleplay";
            result = "success";
        } else {
            result = "failed";
        }
        return result;
    }

    public Response execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String currentAuthKey = authKey;
        String httpMethod = this.method;
        String url = this.url;
        Map<String, String> allParams = this.params;
        // Signs with the static authKey, not an instance value, so authKey must be set before this
        // runs.
        String signed = this.sign(httpMethod, currentAuthKey, url, allParams);
        HttpUrl httpUrl = HttpUrl.parse(url);
        Objects.requireNonNull(httpUrl);
        final HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Parameters go into the query string for both methods; for POST they are also sent as the
        // JSON body.
        allParams.forEach((key, value) -> urlBuilder.addQueryParameter(key, value));

        final Request.Builder builder = new Request.Builder();
        Request request;
        if (httpMethod.equals("POST")) {
            JSONObject sendRequest = new JSONObject(allParams);
            MediaType type = MediaType.get("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(sendRequest.toString(), type);
            builder.url(urlBuilder.build());
            builder.addHeader("cache-control", "no-cache");
            builder.addHeader("Authorization", String.format("Bearer %s", signed));
            builder.addHeader("x-gs-app-store", "google");
            builder.method("POST", body);
            request = builder.build();
        } else {
            builder.url(urlBuilder.build());
            builder.addHeader("cache-control", "no-cache");
            builder.addHeader("Authorization", String.format("Bearer %s", signed));
            builder.addHeader("x-gs-app-store", "google");
            builder.get();
            request = builder.build();
        }
        return this.httpClient.newCall(request).execute();
    }

    /**
     * update push token
     * @param spId username
     * @param secret authKey
     * @param token firebase token
     * @return operation result
     * @throws IOException encoding or http network error
     * @throws InvalidKeyException sign code error
     * @throws NoSuchAlgorithmException not found algorithm
     */
    public String setPushToken(String spId, String secret, String token) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String result;
        String url = apiBaseUrl + "/account/setPushToken";
        Map<String, String> allParams = new TreeMap<>();
        // Seconds since the epoch, sent as a string; for example, 12345678 ms becomes "12345".
        long timestamp = System.currentTimeMillis() / 1000;
        allParams.put("device", "android");
        allParams.put("spId", spId);
        allParams.put("timestamp", String.valueOf(timestamp));
        allParams.put("token", token);
        JSONObject sendRequest = new JSONObject(allParams);
        // Here the parameters travel only in the JSON body, not the URL, and the signature covers
        // the bare URL plus these sorted fields.
        String signed = this.sign("POST", secret, url, allParams);

        MediaType type = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(sendRequest.toString(), type);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("cache-control", "no-cache");
        builder.addHeader("Authorization", String.format("Bearer %s", signed));
        builder.method("POST", body);
        Request request = builder.build();
        final Response response = this.httpClient.newCall(request).execute();
        Log.d("GSRequest", String.format("HTTP status:%s", response.code()));

        // Only the status code decides the result; the body is not read.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            result = "success";
        } else {
            result = "failed";
        }
        return result;
    }

    @Override
    protected String doInBackground(Void... params) {
        // This class supplies only the request helpers, so any subclass run as a task must
        // override this.
        throw new AbstractMethodError();
    }
}
