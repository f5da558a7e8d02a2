/*
 * Runnable that starts a purchase flow for one SKU: it reads that SKU's SkuDetails from the
 * manager's cache, sets a one-element list of it as field a on billingFlowParamsBuilder, calls its
 * a(), and passes the result with the manager's activity to billingClient.b.
 */
package app.billing.manager;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Objects;

public final class BillingFlowLauncher implements Runnable {
    public final BillingManager manager;
    public final String sku;

    public BillingFlowLauncher(BillingManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public final void run() {
        try {
            b.a.a.a.d_2.a_2 billingFlowParamsBuilder = new b.a.a.a.d_2.a_2(null);
            SkuDetails skuDetails = manager.skuDetails.get(sku);
            // A SKU missing from the cache throws here; the catch below only prints the trace, so
            // no flow starts.
            Objects.requireNonNull(skuDetails);
            ArrayList skuDetailsList = new ArrayList();
            skuDetailsList.add(skuDetails);
            billingFlowParamsBuilder.a = skuDetailsList;
            b.a.a.a.d_2 flowParams = billingFlowParamsBuilder.a();
            manager.billingClient.b(manager.activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
