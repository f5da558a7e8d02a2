/*
 * A query-result callback, the same interface SkuDetailsLogger implements, that starts the
 * purchase flow for the stored SKU through the activity's BillingManager.
 */
package app.game.support;

import android.util.Log;

import java.util.List;
import java.util.Objects;

import app.billing.manager.BillingFlowLauncher;
import app.billing.manager.BillingManager;
import jp.co.prilaro.games.garusin.MainActivity;

public final class PurchaseResponseListener implements b.a.a.a.i_2 {
    public final MainActivity activity;
    public final String skuId;

    public PurchaseResponseListener(final MainActivity activity, final String skuId) {
        this.activity = activity;
        this.skuId = skuId;
    }

    @Override
    public final void a(final b.a.a.a.e_2 result, final List list) {
        // A nonzero code or a null list does nothing, not even a log entry; the list's contents
        // are never read.
        if (result.a == 0 && Objects.nonNull(list)) {
            BillingManager billingManager = activity.billingManager;
            if (Objects.isNull(skuId)) {
                Log.e("BillingManager", "can't start startPurchaseFlow( bad skuId(null))");
            } else {
                // The launch is wrapped in a BillingFlowLauncher and handed to runWhenConnected
                // rather than run here; with a null skuId the only effect is the error log.
                billingManager.runWhenConnected(new BillingFlowLauncher(billingManager, skuId));
            }
        }
    }
}
