/*
 * Runs on the given looper and passes code-1 string messages to the UpgradeDialog held as bridge,
 * together with the activity's fragment manager; the owner argument is not stored.
 */
package app.game.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.prilaro.games.garusin.MainActivity;

public class MessageRelayHandler extends Handler {
    public final UpgradeDialog bridge;
    public final MainActivity activity;

    public MessageRelayHandler(UpgradeDialog owner, Looper looper, final UpgradeDialog bridge, final MainActivity activity) {
        super(looper);
        this.bridge = bridge;
        this.activity = activity;
    }

    /**
     * Only what == 1 is handled, passing activity.getFragmentManager() and the message string to W.
     * Other codes are dropped.
     */
    @Override
    public void handleMessage(final Message msg) {
        // msg.obj is cast for every message, whatever its what code, so a non-String obj fails
        // here before the code is checked.
        final String content = (String) msg.obj;
        switch (msg.what) {
            case 1:
                bridge.W(activity.getFragmentManager(), content);
                break;
        }
    }
}
