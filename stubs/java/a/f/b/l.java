// Stand-in for the obfuscated support-library notification builder: over Notification.Builder.
package a.f.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class l {
    public final Context context;
    public final String channelId;
    /** The base notification: ticker, icon and vibration are set on it. */
    public final Notification r = new Notification();
    public CharSequence title = null;
    public CharSequence text = null;
    /** Colour. */
    public int n = 0;
    /** Priority. */
    public int i = 0;
    /** Content intent. */
    public PendingIntent f = null;

    public l(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Limits a text to 5120 characters. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public l e(CharSequence title) {
        this.title = b(title);
        return this;
    }

    public l d(CharSequence text) {
        this.text = b(text);
        return this;
    }

    public Notification a() {
        return new Notification.Builder(context, channelId)
                .setSmallIcon(r.icon)
                .setTicker(r.tickerText)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(n)
                .setPriority(i)
                .setVibrate(r.vibrate)
                .setContentIntent(f)
                .build();
    }
}
