// The host of the start command: runs MainActivity under Robolectric with the game server stand-in,
// lets the launch flow finish, then plays page events from the file named by -Dhost.script, one a
// line, and prints what the app did after each. As the device's part it declares every media the
// app plays (5 s long), starts the app's own activities that the app asks for (restart, review),
// and fires alarms when they are due. Tests use its helpers too.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.prilaro.games.garusin.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static GameServer server = null;
    public static ActivityController<MainActivity> controller;
    public static int printedLogs = 0;

    public static GameServer server() throws Exception {
        if (server == null) {
            server = new GameServer();
        }
        System.setProperty("gs.backend", server.origin);
        return server;
    }

    /** Starts the server stand-in and MainActivity, and waits for the launch flow to finish. */
    public static MainActivity launch() throws Exception {
        server();
        // Every media source is declared 5000 ms long with no preparation delay, whereas a real
        // MediaPlayer reports each file's own duration and takes its own time to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> logged("==== onPostExecute@login"));
        return controller.get();
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background work finish for half a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    public static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    public static WebViewClient client(MainActivity activity) {
        return web(activity).getWebViewClient();
    }

    /** Navigates the web view to the URL, as the page would. */
    public static void navigate(MainActivity activity, String url) {
        client(activity).shouldOverrideUrlLoading(activity.webView, request(url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls prompt(json) in the page; returns what the prompt was confirmed with, or "(cancelled)". */
    public static String prompt(MainActivity activity, String json) {
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult done) {
                answer[0] = ((JsPromptResult) done).getStringResult();
            }
        });
        web(activity).getWebChromeClient().onJsPrompt(activity.webView, "", json, "", result);
        return shadowOf(result).wasCancelled() ? "(cancelled)" : answer[0];
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launch();
        report(activity);
        String script = System.getProperty("host.script");
        List<String> lines = script == null || script.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(script));
        for (String line : lines) {
            line = line.trim().replace("SERVER", server.origin);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "post":
                    System.out.println("returned " + activity.webviewApi.postMessage(arg));
                    break;
                case "prompt":
                    System.out.println("answered " + prompt(activity, arg));
                    break;
                case "get":
                    WebResourceResponse response = client(activity).shouldInterceptRequest(activity.webView, request(arg));
                    System.out.println(response == null ? "not intercepted: the web view loads it"
                            : String.format("answered %s %s, %d bytes", response.getMimeType(), response.getEncoding(),
                            response.getData().readAllBytes().length));
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                case "positive":
                case "negative":
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog instanceof AlertDialog) {
                        ((AlertDialog) dialog).getButton(parts[0].equals("positive")
                                ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                    }
                    break;
                case "wait":
                    long end = System.currentTimeMillis() + Long.parseLong(arg);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(16);
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                        fireDueAlarms();
                    }
                    break;
                default:
                    navigate(activity, line);
                    break;
            }
            settle();
            report(activity);
        }
        System.out.println("host: done");
    }

    /**
     * Alarms fire here only when this method runs, which is only from the wait command's loop, and
     * each alarm whose trigger time is at or before the wall clock is passed to fireAlarm; on a
     * device, AlarmManager fires alarms at their time by itself.
     */
    public static void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    public static String lastUrl = null;
    public static String lastScript = null;
    public static Dialog lastDialog = null;
    public static int notifications = 0;
    public static int alarmCount = 0;

    /** Prints what the app did since the last report. */
    public static void report(MainActivity activity) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = printedLogs; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            System.out.println(String.format("log %s: %s", item.tag, item.msg));
        }
        printedLogs = logs.size();
        ShadowWebView web = web(activity);
        if (web.getLastLoadedUrl() != null && !web.getLastLoadedUrl().equals(lastUrl)) {
            lastUrl = web.getLastLoadedUrl();
            System.out.println("web view loaded " + lastUrl + " headers " + web.getLastAdditionalHttpHeaders());
        }
        if (web.getLastEvaluatedJavascript() != null && !web.getLastEvaluatedJavascript().equals(lastScript)) {
            lastScript = web.getLastEvaluatedJavascript();
            System.out.println("evaluated " + lastScript);
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started " + intent + " " + intent.getExtras());
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Of the activities the app starts, only these two classes are built and run, and then
            // reported before the loop takes the next intent; a device would start any activity
            // the intent resolves to, while here the rest are only printed.
            if (name.endsWith("RestartActivity") || name.endsWith("PlayCoreDialogWrapperActivity")) {
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                report(activity);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog shown: " + shadowOf(dialog).getTitle() + " "
                    + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : ""));
        }
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        if (alarms.size() != alarmCount) {
            alarmCount = alarms.size();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
                System.out.println("alarm at " + alarm.getTriggerAtMs() + " (in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms)");
            }
        }
        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        for (int i = notifications; i < shown.size(); i++) {
            Notification n = shown.get(i);
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notifications = shown.size();
        if (activity.isFinishing()) {
            System.out.println("activity finishing");
        }
    }
}
