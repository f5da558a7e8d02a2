/*
 * Runnable that asks billingClient.c for details of a list of "inapp" SKUs and routes the reply
 * through a SkuCacheListener, which caches every returned item before the caller's listener sees
 * it.
 */
package app.billing.manager;

import java.util.ArrayList;
import java.util.List;

public final class InAppSkuDetailsQuery implements Runnable {
    public final BillingManager manager;
    public final List skus;
    public final b.a.a.a.i_2 listener;

    public InAppSkuDetailsQuery(BillingManager billingManager, List skus, b.a.a.a.i_2 listener) {
        this.manager = billingManager;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A new list is built, so later changes to the caller's list do not reach params.
        ArrayList skuList = new ArrayList(skus);
        b.a.a.a.h_2 params = new b.a.a.a.h_2();
        params.a = "inapp";
        params.b = skuList;
        manager.billingClient.c(params, new SkuCacheListener(manager, listener));
    }
}
