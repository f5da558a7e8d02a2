/*
 * Turns the response code of one consume attempt into a log message and, for codes 0 and 7, tells
 * the activity that the SKU given at construction was consumed.
 */
package app.game.support;

import android.util.Log;

import jp.co.prilaro.games.garusin.MainActivity;

public final class ConsumeResponseHandler {
    public final MainActivity activity;
    public final String skuId;

    public ConsumeResponseHandler(final MainActivity activity, final String skuId) {
        this.activity = activity;
        this.skuId = skuId;
    }

    public final void handleConsumeResult(final b.a.a.a.e_2 result, final String purchaseToken) {
        Log.d("GameActivity", String.format("onConsumerResponse(%d,%s)", result.a, purchaseToken));
        // Code 0 logs "consume ok." and calls onPurchaseConsumed, and 7 calls it too. Codes 1 and
        // 6 only log. Any other value only logs; for example, 3 logs "consume response
        // unknown...3".
        int responseCode = result.a;
        if (responseCode != 0) {
            String message;
            if (responseCode != 1) {
                if (responseCode != 6) {
                    if (responseCode != 7) {
                        message = String.format("consume response unknown...%d", responseCode);
                    } else {
                        activity.onPurchaseConsumed(skuId);
                        message = "consume owned.";
                    }
                } else {
                    message = "consume responseError ...";
                }
            } else {
                message = "consume canceled??";
            }
            Log.d("GameActivity", message);
        } else {
            Log.d("GameActivity", "consume ok.");
            activity.onPurchaseConsumed(skuId);
        }
    }
}
