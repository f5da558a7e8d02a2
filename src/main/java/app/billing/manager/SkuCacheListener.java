/*
 * Callback that puts every returned SkuDetails into the manager's cache under SkuDetails.a(),
 * replacing entries with the same key, and then forwards the result and list to the wrapped
 * listener.
 */
package app.billing.manager;

import com.android.billingclient.api.SkuDetails;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SkuCacheListener implements b.a.a.a.i_2 {
    public final BillingManager manager;
    public final b.a.a.a.i_2 listener;

    public SkuCacheListener(BillingManager billingManager, b.a.a.a.i_2 listener) {
        this.manager = billingManager;
        this.listener = listener;
    }

    @Override
    public final void a(b.a.a.a.e_2 result, List skuDetailsList) {
        // A null list throws here and the wrapped listener is skipped; the result code is not
        // checked, so items are cached whatever it is.
        Objects.requireNonNull(skuDetailsList);
        Iterator skuDetailsIterator = skuDetailsList.iterator();
        while (skuDetailsIterator.hasNext()) {
            SkuDetails skuDetails = (SkuDetails) skuDetailsIterator.next();
            manager.skuDetails.put(skuDetails.a(), skuDetails);
        }
        listener.a(result, skuDetailsList);
    }
}
