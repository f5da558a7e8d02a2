/*
 * Restarts the app: it kills the process whose id arrives in the intent extra, launches
 * MainActivity in a new task from the application context, then finishes and kills its own
 * process.
 */
package jp.co.prilaro.games.garusin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RestartActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, and that value is passed to killProcess as is.
        int pid = getIntent().getIntExtra("RestartActivity.main_pid", -1);
        // (2)検出された既存PIDのプロセスを停止します。
        android.os.Process.killProcess(pid);
        // (3)アプリ再起動
        Context context = this.getApplicationContext();
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.setClassName(context.getPackageName(), MainActivity.class.getName());
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        // (4)この画面を破棄
        finish();
        // 自分自身のプロセスを停止。
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
