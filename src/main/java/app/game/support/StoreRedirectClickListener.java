/*
 * A click listener that opens a store page through context.openUrl and then posts message 9
 * "shutdown" to a new RestartHandler on the main looper; context and activity are separate fields,
 * although both are MainActivity.
 */
package app.game.support;

import android.os.Handler;
import android.view.View;

import jp.co.prilaro.games.garusin.MainActivity;

public final class StoreRedirectClickListener implements View.OnClickListener {
    public final MainActivity context;
    public final MainActivity activity;

    public StoreRedirectClickListener(final MainActivity context, final MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Requests the store URL before queueing message 9 "shutdown" on a RestartHandler bound to the
     * main looper.
     */
    @Override
    public final void onClick(final View view) {
        context.openUrl("https://play.google.com/store?id=com.dmm.games.gsec");
        Handler handler = new RestartHandler(activity, activity.getMainLooper());
        handler.sendMessage(handler.obtainMessage(9, "shutdown"));
    }
}
