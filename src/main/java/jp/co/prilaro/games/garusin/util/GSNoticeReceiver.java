/*
 * Receives a broadcast, takes a title and body text from the intent extras "NI_title" and
 * "NI_content", and builds a notification whose tap opens MainActivity. It then posts that
 * notification through the system NotificationManager under the fixed id 10000. Because every post
 * uses that same id, a new broadcast replaces the notification this receiver showed before instead
 * of adding another one.
 */
package jp.co.prilaro.games.garusin.util;

import a.f.b.l;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dmm.games.gsec.R;

import java.util.Objects;

import jp.co.prilaro.games.garusin.MainActivity;

/**
 * プッシュ通知を作成するクラス
 */
public class GSNoticeReceiver extends BroadcastReceiver {

    /** 通知のコード */
    public static final int DEFAULT_CODE = 0;

    @Override
	public void onReceive(Context context, Intent intent) {
		// requireNonNull throws a NullPointerException when the service is unavailable, so
		// onReceive stops before any notification is built.
		NotificationManager notificationManager = (NotificationManager) Objects.requireNonNull(context.getSystemService(Context.NOTIFICATION_SERVICE));
		Intent contentIntent = new Intent(context, MainActivity.class);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code DEFAULT_CODE
		// before it creates this one.
		PendingIntent pendingContentIntent = PendingIntent.getActivity(context, DEFAULT_CODE, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// パラメータ取得
		String title = intent.getStringExtra("NI_title");
		// getStringExtra returns null for a missing extra, and the value goes on to the builder
		// unchanged.
		String contentText = intent.getStringExtra("NI_content");

		// 通知に必要な情報を設定
		l builder = new l(context, "channelId");
		builder.r.tickerText = l.b("ガルシン");
		builder.r.icon = R.drawable.notifyicon;	// 通知アイコン
		builder.e(title);
		builder.d(contentText);
		builder.n = context.getColor(R.color.colorNotify);		// アクセントカラー(アイコンの背景色)
        builder.r.vibrate = new long[] { 0, 200, 100, 200, 100, 200};	// 振動
		builder.i = 0;
		builder.f = pendingContentIntent;
		Notification notification = builder.a();

		// notificationManagerを通知
		notificationManager.notify(10000, notification);
	}
}
