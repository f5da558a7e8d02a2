// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

import app.game.support.ConsumeResponseHandler;

/** Consumes the owned purchase with the token and hands the result to the handler. */
public class b0 implements Callable<Void> {
    public final b_2 client;
    public final f_2 params;
    public final ConsumeResponseHandler handler;

    public b0(b_2 client, f_2 params, ConsumeResponseHandler handler) {
        this.client = client;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public Void call() {
        e_2 result = new e_2(8, "Item not owned.");
        synchronized (b_2.owned) {
            for (Purchase purchase : b_2.owned) {
                if (purchase.c.optString("purchaseToken").equals(params.a)) {
                    b_2.owned.remove(purchase);
                    result = s.j;
                    break;
                }
            }
        }
        final e_2 consumed = result;
        new Handler(Looper.getMainLooper()).post(() -> handler.handleConsumeResult(consumed, params.a));
        return null;
    }
}
