/*
 * A Handler on the given looper that passes string messages to the bridge's W method along with
 * the activity's fragment manager; the dialog argument is accepted but not stored.
 */
package app.game.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.prilaro.games.garusin.MainActivity;

public class LegacyMessageRelayHandler extends Handler {
    public final a.i.a.c_2 bridge;
    public final MainActivity activity;

    public LegacyMessageRelayHandler(UpgradeDialog dialog, Looper looper, final a.i.a.c_2 bridge, final MainActivity activity) {
        super(looper);
        this.bridge = bridge;
        this.activity = activity;
    }

    /**
     * Only what == 1 is handled, forwarding activity.getFragmentManager() and the string to W.
     * Other codes are dropped.
     */
    @Override
    public void handleMessage(final Message msg) {
        // The cast happens before the switch, so a message whose obj is not a String throws
        // ClassCastException even when its what code would be ignored.
        final String content = (String) msg.obj;
        switch (msg.what) {
            case 1:
                bridge.W(activity.getFragmentManager(), content);
                break;
        }
    }
}
