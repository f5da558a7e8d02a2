/*
 * A stateless shared ValueCallback that casts the value to String and logs it with
 * "response:[%s]"; a null value logs "response:[null]".
 */
package app.game.support;

import android.util.Log;
import android.webkit.ValueCallback;

public final class ValueResponseLogger implements ValueCallback {
    public static final ValueResponseLogger INSTANCE = new ValueResponseLogger();

    @Override
    public final void onReceiveValue(final Object value) {
        String response = (String) value;
        Log.d("GameActivity", String.format("response:[%s]", response));
    }
}
