/*
 * Callback that copies the returned SkuDetails into the manager's cache, keyed by SkuDetails.a(),
 * and then passes the same result and list unchanged to the wrapped listener.
 */
package app.billing.manager;

import com.android.billingclient.api.SkuDetails;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class InitialSkuCacheListener implements b.a.a.a.i_2 {
    public final BillingManager manager;
    public final b.a.a.a.i_2 listener;

    public InitialSkuCacheListener(BillingManager billingManager, b.a.a.a.i_2 listener) {
        this.manager = billingManager;
        this.listener = listener;
    }

    @Override
    public final void a(b.a.a.a.e_2 result, List skuDetailsList) {
        // Only fills the cache when it is still empty
        if (manager.skuDetails.size() < 1) {
            // Only checked on an empty cache: there a null list throws before the wrapped listener
            // runs, while a non-empty cache lets a null list through.
            Objects.requireNonNull(skuDetailsList);
            Iterator skuDetailsIterator = skuDetailsList.iterator();
            while (skuDetailsIterator.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) skuDetailsIterator.next();
                manager.skuDetails.put(skuDetails.a(), skuDetails);
            }
        }
        listener.a(result, skuDetailsList);
    }
}
