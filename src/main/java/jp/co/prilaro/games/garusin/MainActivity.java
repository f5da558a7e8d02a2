/*
 * Runs the game as a web page inside GSWebView and links that page to native audio, billing,
 * downloads, notifications and network requests. onCreate wires the views, the shared
 * AudioManager, the credential store and billing, then starts ServerConfigTask and a LoginTask
 * that waits for it. onLogin picks the page to show from the login result: maintenance, the game
 * URL with a fade-in, or a bundled error page. Page requests arrive through GSWebViewClient and
 * GSWebviewApi and land on the public methods here. Asynchronous results go back to the page as
 * onNativeMessage calls built by sendMessage.
 */
package jp.co.prilaro.games.garusin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import app.audio.AudioManager;
import app.billing.manager.DownloadTask;
import app.billing.manager.InAppSkuDetailsQuery;
import app.billing.manager.SkuDetailsQuery;
import app.billing.manager.ViewPair;
import app.billing.manager.ViewSwapListener;
import app.game.support.AdvertisingIdTracker;
import app.game.support.ExitConfirmListener;
import app.game.support.FirebaseRegisterTask;
import app.game.support.FirebaseTokenListener;
import app.game.support.FullscreenRestorer;
import app.game.support.MessageRelayHandler;
import app.game.support.PurchaseListener;
import app.game.support.PurchaseResponseListener;
import app.game.support.PurchaseTokenCallback;
import app.game.support.RestartHandler;
import app.game.support.ResultResponseLogger;
import app.game.support.ScriptResponseLogger;
import app.game.support.SkuDetailsLogger;
import app.game.support.StoreRedirectListener;
import app.game.support.UpgradeDialog;
import app.game.support.ValueResponseLogger;
import app.velrinex.net.CredentialStore;
import app.velrinex.net.GsApiTask;
import app.velrinex.net.GsBaseTask;
import app.velrinex.net.ServerConfigTask;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.dmm.games.gsec.R;
import com.google.android.play.core.review.ReviewInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.prilaro.games.garusin.util.GSNoticeReceiver;
import jp.co.prilaro.games.garusin.util.GSWebviewApi;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: a GSWebView that the page drives through orgsec:// navigation,
 * Android.postMessage and prompt, and that the app answers through onNativeMessage.
 */
public class MainActivity extends Activity implements GSWebViewClient.RequestListener, GSWebviewApi.ActivityHandle {
    public static ReviewInfo reviewInfo = null;
    public static b.b.a.f.a.e.c_2 reviewManager = null;

    /** One AudioManager per process: its constructor starts the shared update thread. */
    public static AudioManager sharedAudioManager = null;

    /**
     * Always the same object as sharedAudioManager, so a recreated activity keeps the audio state.
     * onPause and onResume pause and resume all audio through it.
     */
    public AudioManager audioManager;
    public GSWebviewApi webviewApi;
    /**
     * Holds the account id and auth key that LoginTask reads and saves; its key is derived from
     * the device's ANDROID_ID and the package name in onCreate.
     */
    public CredentialStore credentialStore;
    public PurchaseListener billingManager;
    public FirebaseRegisterTask tokenTask = null;
    public GSWebView webView;
    public View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((GSApplication) getApplication()).activity = this;

        View decorView = getWindow().getDecorView();
        // onResume sets this same value again, and FullscreenRestorer is told of every later
        // visibility change.
        decorView.setSystemUiVisibility(7942);
        decorView.setOnSystemUiVisibilityChangeListener(new FullscreenRestorer(this));

        // Only the first onCreate in the process builds the AudioManager; later activities reuse
        // it so that a second update thread is not started.
        if (Objects.isNull(sharedAudioManager)) {
            sharedAudioManager = new AudioManager(this);
        }
        audioManager = sharedAudioManager;

        // The store key is the first 16 bytes of the SHA-256 of ANDROID_ID followed by the package
        // name, so it is stable for one device and app and differs across devices.
        credentialStore = new CredentialStore(this, Arrays.copyOf(digest(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + getPackageName()), 16));
        // GSWebviewApi gets the activity both through its constructor and through its activity
        // field, and it must exist before webView.setup receives it.
        webviewApi = new GSWebviewApi(this);
        webviewApi.activity = this;
        webView = findViewById(R.id.webView);
        splashView = findViewById(R.id.splash);
        webView.setup(webviewApi);
        webView.setWebViewClient(new GSWebViewClient(this));
        billingManager = new PurchaseListener(this, this);
        reviewManager = new b.b.a.f.a.e.c_2(this);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Runs on every onCreate; when a channel with this id already exists, Android updates it
        // rather than adding a second one.
        notificationManager.createNotificationChannel(
                new NotificationChannel("channelId", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // If the package lookup fails, "?" is used as the version for the hash and the config
        // request.
        String version = "?";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // BigInteger with signum 1 reads the first 8 digest bytes as a non-negative number, so
        // toString(16) gives at most 16 hex digits, with no sign and with leading zero digits
        // dropped.
        String buildHash = new BigInteger(1, Arrays.copyOf(digest(getPackageName() + version), 8)).toString(16);
        ServerConfigTask configTask = new ServerConfigTask(version, buildHash, Build.VERSION.RELEASE);
        // execute() runs on the serial executor and must start before the LoginTask, which blocks
        // until this task releases its latch.
        configTask.execute();
        // The login task waits on the config task's latch, so it runs beside the serial executor.
        new LoginTask(this, configTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the server config, then checks maintenance and upgrade, logs in (creating an
     * account on the first launch) and fetches the token that the game URL carries.
     */
    public static class LoginTask extends GsApiTask {
        public final MainActivity activity;
        public final ServerConfigTask configTask;

        public LoginTask(MainActivity activity, ServerConfigTask configTask) {
            this.activity = activity;
            this.configTask = configTask;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // Blocks this pool thread until the config task counts down its latch; the flags
                // read below are set by that task.
                configTask.latch.await();
                // Comparing from the literal side treats a null flag as "not in maintenance".
                if ("true".equals(ServerConfigTask.maintenanceFlag)) {
                    return "maintenance";
                }
                // Flag 1 asks for an optional upgrade and login goes on; flag 2 forces the upgrade
                // and login stops after the dialog is posted.
                if (ServerConfigTask.upgradeFlag == 1 || ServerConfigTask.upgradeFlag == 2) {
                    boolean force = ServerConfigTask.upgradeFlag == 2;
                    UpgradeDialog dialog = new UpgradeDialog(activity.getString(R.string.upgrade_dialog_title),
                            activity.getString(force ? R.string.upgrade_dialog_force_message : R.string.upgrade_dialog_message),
                            force, new StoreRedirectListener(activity, activity));
                    // The dialog has to be shown on the main thread, so it is posted through a
                    // handler on the main looper while this method goes on in the background.
                    Handler handler = new MessageRelayHandler(dialog, activity.getMainLooper(), dialog, activity);
                    handler.sendMessage(handler.obtainMessage(1, "upgrade"));
                    // On a forced upgrade onLogin does nothing, so the splash stays and the dialog
                    // is the only way forward.
                    if (force) {
                        return "upgrade";
                    }
                }
                CredentialStore store = activity.credentialStore;
                String account = store.getAccount();
                String key = store.getAuthKey();
                // An empty account or a missing key counts as a first launch: a new account is
                // created and its spId and authKey are saved before the token request.
                if (account.isEmpty() || Objects.isNull(key)) {
                    createPhoneAccount();
                    store.saveLoginInfo(spId, authKey);
                } else {
                    spId = account;
                    authKey = key;
                }
                // The timestamp is whole seconds, for example 12_345 ms gives "12"; the request
                // result string is what onLogin switches on.
                return getPhoneRequestToken(spId, authKey, String.valueOf(System.currentTimeMillis() / 1000));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one while waiting or from the network calls, becomes
                // "failed", which onLogin shows as the bundled error page.
                return "failed";
            }
        }

        @Override
        public void onPostExecute(String result) {
            Log.d("GameActivity", String.format("==== onPostExecute@login [%s] ====", result));
            activity.onLogin(result);
        }
    }

    public void onLogin(String result) {
        // Only the exact strings below are special; every other result, such as "failed", reaches
        // the default branch.
        switch (result) {
            case "maintenance":
                showMaintenance();
                break;
            // Nothing to do here: LoginTask has already posted the forced upgrade dialog.
            case "upgrade":
                break;
            case "success":
                // The game URL is the base web URL followed by the start query obtained during
                // login.
                webView.loadUrl(GsBaseTask.webUrl + GsApiTask.startQuery);
                ViewPair views = new ViewPair(webView, splashView);
                // The web view fades in over 500 ms, and the listener gets both views for the end
                // of the animation, unlike showPage, which swaps them at once.
                webView.animate().alpha(1f).setDuration(500).setListener(new ViewSwapListener(views));
                b.b.b.l.n.a(this).b(new FirebaseTokenListener(this));
                // Runs on its own thread, off the main thread.
                new Thread(new AdvertisingIdTracker(this)).start();
                break;
            default:
                // Any unknown or failed result shows the error page bundled in the app's assets.
                showPage("file:///android_asset/error.html");
                break;
        }
    }

    /**
     * Shows the web view and hides the splash at once with no fade; used for the error and
     * maintenance pages.
     */
    public void showPage(String url) {
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioManager.pauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioManager.resumeAll();
        // Applies the same system UI flags as onCreate again whenever the activity comes back.
        getWindow().getDecorView().setSystemUiVisibility(7942);
    }

    @Override
    public void onBackPressed() {
        // Back is never handled by the default finish: only the positive button's
        // ExitConfirmListener acts, and the null negative listener only dismisses the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_ok_text, new ExitConfirmListener(this))
                .setNegativeButton(R.string.exit_dialog_cancel_text, null)
                .show();
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * With false nothing happens.
     */
    public void exitApp(boolean finish) {
        if (finish) {
            finish();
        }
    }

    /** true restarts through RestartActivity (what 9); false finishes. */
    public void restart(boolean restart) {
        // The message goes through a handler on the main looper, so the restart or finish runs on
        // the UI thread whatever thread calls this.
        Handler handler = new RestartHandler(this, getMainLooper());
        handler.sendMessage(handler.obtainMessage(restart ? 9 : 0, "restart"));
    }

    /** Sends onNativeMessage(event, json) to the page. */
    public void sendMessage(String event, String json, ValueCallback callback) {
        // The json text is inserted as is, so it must already be a valid JavaScript value; for
        // example event "download" and {"url":"u","result":"success"} give
        // onNativeMessage("download", {"url":"u","result":"success"}).
        webView.evaluateJavascript(String.format("onNativeMessage(\"%s\", %s)", event, json), callback);
    }

    /** Confirms the prompt with what the GSWebviewApi method named by data's "method" returns. */
    public void handleAudioManager(JSONObject data, JsPromptResult result) {
        String response;
        try {
            // Only a method declared on GSWebviewApi itself that takes exactly one JSONObject is
            // found; a missing name throws here.
            Method method = GSWebviewApi.class.getDeclaredMethod(data.getString("method"), JSONObject.class);
            // A non-public match is turned into the same exception as a missing one, so it falls
            // back to dummyMethod instead of being called; the tests expect the fail response for
            // an unknown method name.
            if (!Modifier.isPublic(method.getModifiers())) {
                throw new NoSuchMethodException(method.getName());
            }
            response = (String) method.invoke(webviewApi, data);
        } catch (Exception e) {
            e.printStackTrace();
            response = webviewApi.dummyMethod(data);
        }
        // The prompt is always confirmed, on success and on failure, so the page's prompt call
        // returns at once with a string.
        result.confirm(response);
    }

    public WebResourceResponse loadIconResponse() {
        // Serves the launcher icon as PNG data from the app's resources.
        return new WebResourceResponse("image/png", null, getResources().openRawResource(R.mipmap.ic_launcher));
    }

    /** The downloaded file for the path, or null so that the web view loads it itself. */
    public WebResourceResponse loadCachedResponse(String mime, String encoding, Uri uri) {
        File file = new File(getCacheDir(), Objects.requireNonNull(uri.getPath()));
        try {
            // Returning null, for a file that is not there or cannot be opened, lets the web view
            // fetch the resource over the network.
            return file.isFile() ? new WebResourceResponse(mime, encoding, new FileInputStream(file)) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class FileDownloadTask extends DownloadTask {
        public final MainActivity activity;
        public final String url;

        public FileDownloadTask(MainActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // The query string is not part of the path, so URLs that differ only in their
                // query share one cache file.
                File file = new File(activity.getCacheDir(), Objects.requireNonNull(Uri.parse(url).getPath()));
                // Parent folders are created first so the download can write to nested paths.
                Objects.requireNonNull(file.getParentFile()).mkdirs();
                return download(url, file.getPath()) ? "success" : "failed";
            } catch (Exception e) {
                e.printStackTrace();
                return "failed";
            }
        }

        @Override
        public void onPostExecute(String result) {
            Map<String, String> json = new HashMap<>();
            json.put("url", url);
            json.put("result", result);
            // The page always gets a "download" message with the original URL and "success" or
            // "failed", including when the URL or path was missing.
            activity.sendMessage("download", new JSONObject(json).toString(), ScriptResponseLogger.INSTANCE);
        }
    }

    public void download(Uri uri) {
        // Runs on the thread pool so that downloads do not queue behind other serial AsyncTasks; a
        // missing url parameter ends as "failed" in the task.
        new FileDownloadTask(this, uri.getQueryParameter("url")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startPayment(Uri uri) {
        String productId = uri.getQueryParameter("productId");
        // The query is run only once billing is connected; it asks for exactly one product, whose
        // id also goes to the response listener.
        billingManager.runWhenConnected(new InAppSkuDetailsQuery(billingManager,
                Collections.singletonList(productId), new PurchaseResponseListener(this, productId)));
    }

    /** Hands the owned purchases to the page again. */
    public void restorePayment() {
        // The whole restore runs in the connected callback: the product ids of the owned purchases
        // are collected, their details are queried and logged, then each purchase goes to the page
        // as a "purchase" success message.
        billingManager.runWhenConnected(() -> {
            List<Purchase> purchases = billingManager.queryPurchases().a;
            // When the query gives no list, nothing is sent to the page.
            if (Objects.isNull(purchases)) {
                return;
            }
            List<String> skus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                skus.add(purchase.c.optString("productId"));
            }
            // run() is called directly, so the details query runs before any purchase is sent.
            new SkuDetailsQuery(billingManager, skus, "inapp", SkuDetailsLogger.INSTANCE).run();
            try {
                // A JSONException from one purchase ends the loop, and the later purchases are not
                // sent.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void openContact(Uri uri, String query) {
        // The given query text is appended to the url parameter as is.
        openUrl(uri.getQueryParameter("url") + query);
    }

    /** Deletes what is in the folder. */
    public void clearCache(File dir) {
        // listFiles gives null when dir is not a readable folder, and then nothing happens; dir
        // itself is kept.
        File[] files = dir.listFiles();
        if (Objects.nonNull(files)) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A folder's contents are deleted first, because File.delete fails on a folder
                    // that is not empty.
                    clearCache(file);
                }
                file.delete();
            }
        }
    }

    public void onCacheCleared() {
        // Sends an empty object as the payload; this method does no deleting itself.
        sendMessage("cacheCleared", "{}", ScriptResponseLogger.INSTANCE);
    }

    public void openReview() {
        b.b.a.f.a.g.r task = reviewManager.a();
        task.b.a(new b.b.a.f.a.g.g_2<>(b.b.a.f.a.g.e_2.a, new app.game.support.ReviewFlowListener(this)));
        task.c();
    }

    /** The server granted the purchase: consume it. */
    public void onPaymentResult(Uri uri) {
        String productId = uri.getQueryParameter("productId");
        // The callback gets the server's purchase token and the product id and is called directly
        // with the product id, with no round trip through the web view.
        new PurchaseTokenCallback(this, uri.getQueryParameter("purchaseToken"), productId).onReceiveValue(productId);
    }

    public void sendAppsFlyerEvent(Uri uri) {
        Map<String, Object> values = new HashMap<>();
        // Every query parameter except "event" becomes an event value, e.g. ?event=buy&price=100
        // tracks "buy" with {price: "100"}; for a repeated name only its first value is kept.
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("event")) {
                values.put(name, uri.getQueryParameter(name));
            }
        }
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), uri.getQueryParameter("event"), values);
    }

    public void showMaintenance() {
        // The maintenance page URL is built from the stored account id.
        showPage(ServerConfigTask.buildMaintenanceUrl(credentialStore.getAccount()));
    }

    public static class RequestTask extends GsApiTask {
        public final MainActivity activity;
        /**
         * Stays 0 when the request throws, so the page then gets status 0 with an empty body.
         */
        public int status = 0;

        public RequestTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                Response response = execute();
                status = response.code();
                // A response without a body gives an empty string, the same as a failed request.
                return Objects.isNull(response.body()) ? "" : response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void onPostExecute(String body) {
            try {
                // The page gets a "request" message with the requested url, the HTTP status and
                // the body text.
                JSONObject json = new JSONObject().put("url", url).put("status", status).put("body", body);
                activity.sendMessage("request", json.toString(), ResultResponseLogger.INSTANCE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** A signed request with the other parameters; the page gets the status and body. */
    public void makeRequest(Uri uri) throws UnsupportedEncodingException {
        RequestTask task = new RequestTask(this);
        task.method = uri.getQueryParameter("method");
        task.url = uri.getQueryParameter("url");
        // Every parameter other than "method" and "url" becomes a request parameter, using its
        // first value when repeated.
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("method") && !name.equals("url")) {
                task.params.put(name, uri.getQueryParameter(name));
            }
        }
        // Runs on the thread pool, so several requests can be in flight at once and their answers
        // can reach the page in any order.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setLocalNotification(Uri uri) {
        Intent intent = new Intent(this, GSNoticeReceiver.class);
        intent.putExtra("NI_title", uri.getQueryParameter("title"));
        intent.putExtra("NI_content", uri.getQueryParameter("message"));
        // The broadcast always uses the same request code, and PendingIntent equality ignores
        // extras, so a new call updates the title and message, and AlarmManager replaces the
        // earlier alarm: only one local notification is pending at a time.
        PendingIntent pending = PendingIntent.getBroadcast(this, GSNoticeReceiver.DEFAULT_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // delay is in seconds, e.g. delay=60 fires 60_000 ms from now; a missing or non-integer
        // delay throws NumberFormatException out of this method.
        long delay = Long.parseLong(uri.getQueryParameter("delay")) * 1000;
        getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
    }

    public void sendSpId() throws JSONException {
        // Sends the stored account id to the page as {"spId": ...}.
        sendMessage("spid", new JSONObject().put("spId", credentialStore.getAccount()).toString(), ScriptResponseLogger.INSTANCE);
    }

    public void handlePurchase(Purchase purchase) throws JSONException {
        // The same "purchase" success shape is used for new and restored purchases, so the page
        // handles both alike.
        sendPurchaseResult(new JSONObject()
                .put("result", "success")
                .put("productId", purchase.c.optString("productId"))
                .put("purchaseToken", purchase.c.optString("purchaseToken"))
                .put("signature", purchase.b)
                .put("receipt", purchase.a));
    }

    public void sendPurchaseResult(JSONObject result) {
        sendMessage("purchase", result.toString(), ValueResponseLogger.INSTANCE);
    }

    public void onPurchaseConsumed(String productId) {
        // JSONObject.quote adds the quotes and escapes, e.g. gem_1 gives {"productId":"gem_1"}.
        sendMessage("consumed", String.format("{\"productId\":%s}", JSONObject.quote(productId)), ValueResponseLogger.INSTANCE);
    }

    public static void onPurchaseError(MainActivity activity) {
        // Static so that billing callbacks holding only the activity can report a failure; the
        // page gets a "purchase" message with result "error" and no product id.
        activity.sendMessage("purchase", "{\"result\":\"error\"}", ValueResponseLogger.INSTANCE);
    }
}
