package jp.co.prilaro.games.garusin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.WebResourceResponse;

import app.audio.AudioManager;
import app.audio.GameSupport;
import app.velrinex.net.GsApiTask;
import app.velrinex.net.ServerConfigTask;

import com.appsflyer.AppsFlyerLib;
import com.dmm.games.gsec.R;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import host.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageCommandTest {
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = GameHost.launch();
    }

    String script() {
        return GameHost.web(activity).getLastEvaluatedJavascript();
    }

    void go(String url) {
        // Only the single looper idle in navigate runs here, so asynchronous commands need
        // waitForEvent or waitFor afterwards.
        GameHost.navigate(activity, url.replace("SERVER", GameHost.server.origin));
    }

    void waitForEvent(String event) throws InterruptedException {
        // Matches only the event name at the start of the last script, since the payloads differ
        // from call to call.
        GameHost.waitFor(() -> script() != null && script().startsWith("onNativeMessage(\"" + event + "\""));
    }

    WebResourceResponse get(String url) {
        // Calls the interception hook directly with a GET request; null means the app leaves the
        // URL to the web view.
        return GameHost.client(activity).shouldInterceptRequest(activity.webView,
                GameHost.request(url.replace("SERVER", GameHost.server.origin)));
    }

    Intent started() {
        // Pops the next activity the app started, in start order, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void downloadedFilesAreServedFromTheCache() throws Exception {
        go("orgsec://download?url=SERVER/static/module/SP/main.js");
        waitForEvent("download");
        assertTrue(script(), script().contains("\"result\":\"success\""));
        // The cached file is served even with a query string added, so the query does not change
        // which file is found.
        WebResourceResponse response = get("SERVER/static/module/SP/main.js?_t=3");
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("var game = \"main\";\n", new String(response.getData().readAllBytes()));
        // A file that was never downloaded is not intercepted.
        assertNull(get("SERVER/static/module/SP/other.js"));
        go("orgsec://download?url=SERVER/static/none.png");
        // The wait keys on the file name because the success message for main.js is still the last
        // script until the failure report arrives.
        GameHost.waitFor(() -> script().contains("none.png"));
        assertTrue(script(), script().contains("\"result\":\"failed\""));
    }

    @Test
    public void iconPathsAreAnsweredWithTheAppIcon() throws Exception {
        WebResourceResponse response = get("SERVER/icons/192x192.png");
        assertEquals("image/png", response.getMimeType());
        byte[] icon = activity.getResources().openRawResource(R.mipmap.ic_launcher).readAllBytes();
        assertArrayEquals(icon, response.getData().readAllBytes());
        // Unlike the cached static files, the icon path with a query string is not answered.
        assertNull(get("SERVER/icons/192x192.png?_t=1"));
    }

    @Test
    public void cacheClearEmptiesTheCache() throws Exception {
        File file = new File(activity.getCacheDir(), "static/a/x.png");
        // A file placed by hand under static/ in the cache dir is served for the matching URL
        // path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        assertNotNull(get("SERVER/static/a/x.png"));
        go("orgsec://cacheclear");
        assertEquals("onNativeMessage(\"cacheCleared\", {})", script());
        // The clear removes everything in the cache dir, not only the static folder.
        assertEquals(0, activity.getCacheDir().list().length);
        assertNull(get("SERVER/static/a/x.png"));
    }

    @Test
    public void contactOpensTheUrlWithTheSpId() {
        go("orgsec://contact?url=https://example.com/contact");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The account's spId is appended to the given URL as a query parameter.
        assertEquals("https://example.com/contact?spId=" + activity.credentialStore.getAccount(), intent.getDataString());
    }

    @Test
    public void spidIsSentToThePage() {
        go("orgsec://spid");
        assertEquals("onNativeMessage(\"spid\", {\"spId\":\"" + activity.credentialStore.getAccount() + "\"})", script());
    }

    @Test
    public void makeRequestSendsASignedRequest() throws Exception {
        go("orgsec://makerequest?method=POST&url=SERVER/gs2/game/hello&a=1");
        waitForEvent("request");
        assertTrue(script(), script().contains("\"status\":200"));
        // The message includes the sent parameters as escaped JSON.
        assertTrue(script(), script().contains("{\\\"a\\\":\\\"1\\\"}"));
        // With a wrong static authKey, the server refuses the next request with 401.
        GsApiTask.authKey = "not the key";
        go("orgsec://makerequest?method=GET&url=SERVER/gs2/game/hello&a=2");
        GameHost.waitFor(() -> script().contains("\"status\":401"));
        assertTrue(script(), script().contains("\"status\":401"));
    }

    @Test
    public void appsflyerRecordsTheEventWithTheOtherParameters() {
        go("orgsec://appsflyer?event=level_up&level=2");
        // In the last recorded event, the event parameter becomes its name and the remaining
        // parameter becomes its value map.
        Map.Entry<String, Map<String, Object>> event = AppsFlyerLib.getInstance().events.get(AppsFlyerLib.getInstance().events.size() - 1);
        assertEquals("level_up", event.getKey());
        assertEquals(Collections.singletonMap("level", "2"), event.getValue());
    }

    @Test
    public void maintenanceLoadsTheMaintenancePage() {
        go("orgsec://maintenance");
        assertEquals(ServerConfigTask.buildMaintenanceUrl(activity.credentialStore.getAccount()), GameHost.web(activity).getLastLoadedUrl());
        // The loaded page is exactly what buildMaintenanceUrl gives for the stored spId, which
        // starts with 1 here.
        assertTrue(GameHost.web(activity).getLastLoadedUrl().startsWith(GameHost.server.origin + "/static/maintenance.html?spId=1"));
    }

    @Test
    public void localNotificationShowsWhenTheAlarmFires() throws Exception {
        long now = System.currentTimeMillis();
        go("orgsec://localnotification?title=Stamina&message=Full&delay=60");
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // delay is in seconds: 60 gives a trigger 60000 ms after now, with 5 s allowed for the
        // time the command takes.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);
        alarms.fireAlarm(alarm);
        GameHost.settle();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The notification is posted under id 10000 on the channel channelId, which exists by the
        // time the alarm has fired.
        Notification notification = shadowOf(manager).getNotification(10000);
        assertEquals("Stamina", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channelId", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("channelId"));
        assertEquals(R.drawable.notifyicon, notification.getSmallIcon().getResId());
        assertEquals(activity.getColor(R.color.colorNotify), notification.color);
    }

    @Test
    public void reviewFlowOpensAndReportsBack() throws Exception {
        go("orgsec://review");
        Intent intent = started();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), intent.getComponent().getClassName());
        // Nothing is logged as complete until the review activity has been set up and run.
        assertFalse(GameHost.logged("launch review [complete]"));
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, intent).setup();
        GameHost.waitFor(() -> GameHost.logged("launch review [complete]"));
        assertTrue(GameHost.logged("launch review [complete]"));
    }

    @Test
    public void restartAndWebNavigationRestartTheApp() {
        go("orgsec://restart");
        Intent intent = started();
        assertEquals(RestartActivity.class.getName(), intent.getComponent().getClassName());
        // The restart intent carries this process id under RestartActivity.main_pid.
        assertEquals(Process.myPid(), intent.getIntExtra("RestartActivity.main_pid", -1));
        Robolectric.buildActivity(RestartActivity.class, intent).setup();
        // Setting up RestartActivity starts MainActivity again.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        go("https://example.com/elsewhere");
        // Navigating the web view to an outside https page also starts RestartActivity.
        assertEquals(RestartActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Each back press shows a dialog: its negative button keeps the activity running, and its
        // positive button finishes it.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHost.settle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesAudioAndComingBackRestoresAudioAndFullscreen() throws Exception {
        activity.webviewApi.playBgm(new org.json.JSONObject("{'url':'http://h/a.mp3','path':'a','loop':'true','loopStartTime':'0','loopEndTime':'0','musicVolume':'80'}"));
        GameHost.settle();
        GameHost.controller.pause();
        // Pausing sets the shared GameSupport.paused flag and stops the BGM player.
        assertTrue(GameSupport.paused);
        assertFalse(AudioManager.bgmPlayer.isPlaying());
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        GameHost.controller.resume();
        assertFalse(GameSupport.paused);
        assertTrue(AudioManager.bgmPlayer.isPlaying());
        // After resume the decor view's flags are set back to 7942; the two rounds that follow
        // show that each system UI change reported as 0 is answered by setting them again.
        assertEquals(7942, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(7942, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(7942, decor.getSystemUiVisibility());
    }

    @Test
    public void unknownHostDoesNothing() {
        // Compares with whatever script ran before, which may be null.
        String before = script();
        go("orgsec://nothing?x=1");
        assertEquals(before, script());
        // An unknown command starts no activity either.
        assertNull(started());
    }
}
