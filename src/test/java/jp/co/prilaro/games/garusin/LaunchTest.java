/*
 * Checks the launch flow and a few helper classes under Robolectric. Most tests start MainActivity
 * through GameHost.launch, which points gs.backend at the GameServer held by GameHost and waits
 * until login is logged. They then inspect the URL and headers the web view loaded, the dialogs
 * shown, the activities started and what the server recorded. Maintenance and upgrade handling are
 * switched by the gs.maintenance, gs.lowest and gs.latest system properties, which the @After
 * method clears so they cannot carry into later tests in the same JVM. The remaining tests call
 * ServerConfigTask, GsApiTask.sign, CredentialStore, StringTrimmer and the agent builder directly.
 */
package jp.co.prilaro.games.garusin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeMap;

import app.text.StringTrimmer;
import app.velrinex.net.CredentialStore;
import app.velrinex.net.GsApiTask;
import app.velrinex.net.GsBaseTask;
import app.velrinex.net.ServerConfigTask;
import host.GameHost;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void settings() {
        // gs.backend is not cleared here: GameHost sets it again on every launch, and the config
        // test clears its own value.
        System.clearProperty("gs.maintenance");
        System.clearProperty("gs.lowest");
        System.clearProperty("gs.latest");
    }

    @Test
    public void launchLoadsTheGameWithTokenAndStoreHeader() throws Exception {
        MainActivity activity = GameHost.launch();
        String url = GameHost.web(activity).getLastLoadedUrl();
        // The token query parameter is percent-encoded JSON that starts with a token key, and the
        // store parameter comes last in the URL.
        assertTrue(url, url.startsWith(GameHost.server.origin + "/static/module/SP/index.html?token=%7B%22token%22"));
        assertTrue(url.endsWith("&store=googleplay"));
        // The store is also announced in the x-gs-app-store header sent with the page load.
        assertEquals("google", GameHost.web(activity).getLastAdditionalHttpHeaders().get("x-gs-app-store"));
        // The splash is hidden asynchronously after the load, so the test polls for up to ten
        // seconds before checking the views.
        GameHost.waitFor(() -> activity.splashView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void maintenanceShowsTheMaintenancePage() throws Exception {
        System.setProperty("gs.maintenance", "true");
        MainActivity activity = GameHost.launch();
        // With maintenance on, the maintenance page is loaded instead of the game, with an empty
        // spId in its query.
        assertEquals(GameHost.server.origin + "/static/maintenance.html?spId=&date=2027-01-01 12:00",
                GameHost.web(activity).getLastLoadedUrl());
    }

    @Test
    public void forcedUpgradeStopsTheLaunchAndLeadsToTheStore() throws Exception {
        System.setProperty("gs.lowest", "9.0");
        MainActivity activity = GameHost.launch();
        // With gs.lowest at 9.0, the launch stops at the bundled error page, and the dialog hides
        // its negative button so the update cannot be skipped.
        assertEquals("file:///android_asset/error.html", GameHost.web(activity).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update the app to keep playing.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Accepting the dialog starts two activities, RestartActivity first and then a view of the
        // store page; getNextStartedActivity returns them in that order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.settle();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store?id=com.dmm.games.gsec", store.getDataString());
    }

    @Test
    public void optionalUpgradeOffersTheDialogAndGoesOn() throws Exception {
        System.setProperty("gs.latest", "9.0");
        MainActivity activity = GameHost.launch();
        // With only gs.latest set, the dialog can be dismissed with Later and the game page still
        // loads.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(GameHost.web(activity).getLastLoadedUrl().contains("&store=googleplay"));
    }

    @Test
    public void secondLaunchReusesTheStoredAccount() throws Exception {
        MainActivity first = GameHost.launch();
        String spId = first.credentialStore.getAccount();
        int accounts = GameHost.server.accounts.size();
        MainActivity second = GameHost.launch();
        // The server's account count must not grow: the second launch logs in with the stored spId
        // instead of registering a new account.
        assertEquals(accounts, GameHost.server.accounts.size());
        assertEquals(spId, second.credentialStore.getAccount());
        assertTrue(GameHost.web(second).getLastLoadedUrl().contains("&store=googleplay"));
    }

    @Test
    public void refusedTokenShowsTheErrorPage() throws Exception {
        MainActivity first = GameHost.launch();
        // Replacing the server's key for the stored account makes the next launch's token request
        // fail with 401, which ends at the error page in a visible web view.
        GameHost.server.accounts.put(first.credentialStore.getAccount(), "another key");
        MainActivity second = GameHost.launch();
        assertEquals("file:///android_asset/error.html", GameHost.web(second).getLastLoadedUrl());
        assertEquals(View.VISIBLE, second.webView.getVisibility());
        assertTrue(GameHost.server.log.contains("GET /gs2/auth/getPhoneRequestToken 401"));
    }

    @Test
    public void advertisingIdReachesAttribution() throws Exception {
        MainActivity activity = GameHost.launch();
        String id = b.b.a.e.a.a.a_2.b(activity).a;
        // The value read through a_2 must end up as AppsFlyer's customerUserId; it is set
        // asynchronously, so the test waits for it.
        GameHost.waitFor(() -> id.equals(AppsFlyerLib.getInstance().customerUserId));
        assertEquals(id, AppsFlyerLib.getInstance().customerUserId);
    }

    @Test
    public void pushTokenIsRegisteredAndStored() throws Exception {
        MainActivity activity = GameHost.launch();
        String token = ((b.b.b.l.o) b.b.b.l.n.a(activity).h()).a();
        // The token read here must be stored under firebase in pref_data and registered on the
        // server under the account's spId.
        GameHost.waitFor(() -> token.equals(activity.getSharedPreferences("pref_data", 0).getString("firebase", null)));
        assertEquals(token, activity.getSharedPreferences("pref_data", 0).getString("firebase", null));
        assertEquals(token, GameHost.server.pushTokens.get(activity.credentialStore.getAccount()));
    }

    @Test
    public void serverConfigKeepsDefaultsOnMissingKeysAndAllOnMissingUrls() throws Exception {
        // The answer is held in an array so the handler lambda serves the second answer set
        // further down.
        String[] answer = {"{\"GS2_URL\":{\"APP\":\"http://a\",\"MODULE\":\"http://m/\"}}"};
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // gs.backend.
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        config.start();
        System.setProperty("gs.backend", "http://127.0.0.1:" + config.getAddress().getPort());
        try {
            // The flags are preset so the test can see that the first answer, which has no flag
            // keys, leaves them as they are.
            ServerConfigTask.maintenanceFlag = "false";
            ServerConfigTask.upgradeFlag = 0;
            new ServerConfigTask("1.0.0", "h", "15").loadServerConfig();
            // APP plus /gs2 gives the API base, and MODULE plus SP/index.html gives the web URL;
            // MODULE's trailing slash supplies the separator.
            assertEquals("http://a/gs2", GsBaseTask.apiBaseUrl);
            assertEquals("http://m/SP/index.html", GsBaseTask.webUrl);
            assertEquals("false", ServerConfigTask.maintenanceFlag);
            assertEquals(0, ServerConfigTask.upgradeFlag);
            answer[0] = "{\"MAINTENANCE_FLAG\":\"true\"}";
            // An answer without GS2_URL throws JSONException, and neither the flag it carries nor
            // the URLs from the first answer change, so a failed load applies nothing.
            assertThrows(JSONException.class, () -> new ServerConfigTask("1.0.0", "h", "15").loadServerConfig());
            assertEquals("false", ServerConfigTask.maintenanceFlag);
            assertEquals("http://a/gs2", GsBaseTask.apiBaseUrl);
        } finally {
            // stop(0) closes the server at once, and the property is cleared so later code is not
            // pointed at a stopped server.
            config.stop(0);
            System.clearProperty("gs.backend");
        }
    }

    @Test
    public void signMatchesTheKnownSignature() throws Exception {
        // A TreeMap keeps the keys in the order a, b, c whatever order they are put in; b holds a
        // space and c maps to null, and both are part of the input the known signature covers.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        params.put("c", null);
        assertEquals("rFprEwV6mCPNOXJjeLi1KiKXOWCtQCFigOW8/D8fEvA=",
                new GsApiTask().sign("GET", "key", "https://backend.example/gs2/x", params));
    }

    @Test
    public void credentialStoreRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed 16-byte key lets a second CredentialStore built with the same key read what the
        // first one saved.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        // Before anything is saved, the account reads as an empty string, not null.
        assertEquals("", new CredentialStore(context, key).getAccount());
        new CredentialStore(context, key).saveLoginInfo("spid1", "secret key");
        CredentialStore store = new CredentialStore(context, key);
        assertEquals("spid1", store.getAccount());
        assertEquals("secret key", store.getAuthKey());
        // The raw preference value must not contain the plain key text, so the auth key is not
        // stored as written.
        assertFalse(context.getSharedPreferences("pref_data", 0).getString("authKey", "").contains("secret"));
    }

    @Test
    public void userAgentListsEntriesThenStoreEntries() {
        b.b.b.q.e_2 entry = new b.b.b.q.e_2() {
            public String a() { return "fire-core"; }
            public String b() { return "19.3.0"; }
        };
        // The second object passed is not an e_2 and does not appear in the expected strings.
        b.b.b.q.f_2 agent = (b.b.b.q.f_2) b.b.b.q.b_2.a.a(new b.b.b.g.v(entry, "not an entry"));
        // b.b.b.q.d_2.b.a is static; it is cleared so that whatever it already holds does not show
        // up in agent.a(), and it is cleared again at the end so this test's addition does not
        // leak.
        b.b.b.q.d_2.b.a.clear();
        assertEquals("fire-core/19.3.0", agent.a());
        b.b.b.q.d_2.b.a.add(new b.b.b.q.e_2() {
            public String a() { return "kotlin"; }
            public String b() { return "1.4"; }
        });
        // The expected string shows the entry passed in first, followed by the one added to the
        // static list, separated by a space.
        assertEquals("fire-core/19.3.0 kotlin/1.4", agent.a());
        b.b.b.q.d_2.b.a.clear();
    }

    @Test
    public void stripCharsTrimsBothEnds() {
        // Characters from the set are stripped from both ends in any order, while those inside the
        // text stay.
        assertEquals("abc", StringTrimmer.stripChars("xyabcyx", "xy"));
        assertEquals("a x b", StringTrimmer.stripChars("a x b", "x"));
        // Stripping every character gives an empty string, and null input gives null.
        assertEquals("", StringTrimmer.stripChars("xxx", "x"));
        assertNull(StringTrimmer.stripChars(null, "x"));
        assertEquals("", StringTrimmer.stripChars("", "x"));
    }
}
