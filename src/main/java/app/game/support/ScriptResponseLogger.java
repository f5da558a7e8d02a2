/*
 * A singleton ValueCallback whose only effect is a "response:[...]" debug log of the received
 * value; it keeps no state, so INSTANCE can be reused.
 */
package app.game.support;

import android.util.Log;
import android.webkit.ValueCallback;

public final class ScriptResponseLogger implements ValueCallback {
    public static final ScriptResponseLogger INSTANCE = new ScriptResponseLogger();

    @Override
    public final void onReceiveValue(final Object value) {
        String response = (String) value;
        Log.d("GameActivity", String.format("response:[%s]", response));
    }
}
