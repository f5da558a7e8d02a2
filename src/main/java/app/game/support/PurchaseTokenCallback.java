/*
 * On receiving any value, consumes the purchase named by purchaseToken through the activity's
 * billing client and sends the outcome to a ConsumeResponseHandler for skuId; the received string
 * itself is not used.
 */
package app.game.support;

import android.webkit.ValueCallback;

import b.a.a.a.a0;
import b.a.a.a.b0;

import app.billing.manager.BillingManager;
import jp.co.prilaro.games.garusin.MainActivity;

public final class PurchaseTokenCallback implements ValueCallback {
    public final MainActivity activity;
    public final String purchaseToken;
    public final String skuId;

    public PurchaseTokenCallback(final MainActivity activity, final String purchaseToken, final String skuId) {
        this.activity = activity;
        this.purchaseToken = purchaseToken;
        this.skuId = skuId;
    }

    @Override
    public final void onReceiveValue(final Object value) {
        String response = (String) value;
        BillingManager billingManager = activity.billingManager;
        ConsumeResponseHandler handler = new ConsumeResponseHandler(activity, skuId);
        // A null token throws before any billing call, so the handler is never reached for it.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        b.a.a.a.f_2 params = new b.a.a.a.f_2(null);
        params.a = purchaseToken;
        b.a.a.a.b_2 client = (b.a.a.a.b_2) billingManager.billingClient;
        b.a.a.a.e_2 result;
        // If this check fails, a fixed result goes straight to the handler. Otherwise the consume
        // work is submitted with a 30000 ms value; a non-null return ends the method here, and a
        // null return reports client.g() instead.
        if (!client.a()) {
            result = b.a.a.a.s.k;
        } else {
            if (client.e(new b0(client, params, handler), 30000L, new a0(handler, params)) != null) {
                return;
            }
            result = client.g();
        }
        handler.handleConsumeResult(result, params.a);
    }
}
