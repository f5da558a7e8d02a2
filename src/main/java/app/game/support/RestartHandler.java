/*
 * Handles messages on the supplied Looper's thread to either relaunch or close the MainActivity. A
 * what code of 9 starts RestartActivity as a new task and passes it this process's id; any other
 * code finishes the activity.
 */
package app.game.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.prilaro.games.garusin.MainActivity;
import jp.co.prilaro.games.garusin.RestartActivity;

/**
 * MainActivityの再起動または終了を行うHandlerクラス
 */
public class RestartHandler extends Handler {
    public final MainActivity activity;

    public RestartHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // obj must be a String or null, or the cast throws before either branch runs. The value
        // itself is not used afterwards.
        String notifyMessage = (String) message.obj;
        if (message.what == 9) {
            Activity activity = this.activity;
            Context applicationContext = activity.getApplicationContext();
            // 現在のプロセスIDを渡してRestartActivityを起動する
            Intent intent = new Intent();
            intent.setClassName(applicationContext.getPackageName(), RestartActivity.class.getName());
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("RestartActivity.main_pid", android.os.Process.myPid());
            applicationContext.startActivity(intent);
        } else {
            this.activity.finish();
        }
    }
}
