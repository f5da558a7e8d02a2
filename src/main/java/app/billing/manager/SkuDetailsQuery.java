/*
 * Runnable that asks billingClient.c for details of a list of SKUs of the given type, passing the
 * reply through InitialSkuCacheListener, which caches the items only when the manager's map is
 * empty.
 */
package app.billing.manager;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsQuery implements Runnable {
    public final BillingManager manager;
    public final List skus;
    public final String skuType;
    public final b.a.a.a.i_2 listener;

    public SkuDetailsQuery(BillingManager billingManager, List skus, String skuType, b.a.a.a.i_2 listener) {
        this.manager = billingManager;
        this.skus = skus;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The copy comes before the type check, so a null skus list throws NullPointerException
        // even when skuType is also null.
        ArrayList skuList = new ArrayList(skus);
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        b.a.a.a.h_2 params = new b.a.a.a.h_2();
        params.a = skuType;
        params.b = skuList;
        manager.billingClient.c(params, new InitialSkuCacheListener(manager, listener));
    }
}
