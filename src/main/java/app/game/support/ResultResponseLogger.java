/*
 * A shared, stateless ValueCallback that logs each received value as "response:[...]" under
 * GameActivity; a value that is not a String throws at the cast.
 */
package app.game.support;

import android.util.Log;
import android.webkit.ValueCallback;

public final class ResultResponseLogger implements ValueCallback {
    public static final ResultResponseLogger INSTANCE = new ResultResponseLogger();

    @Override
    public final void onReceiveValue(final Object value) {
        String response = (String) value;
        Log.d("GameActivity", String.format("response:[%s]", response));
    }
}
