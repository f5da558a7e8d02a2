// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Told of purchase updates. */
public interface g_2 {
    void onPurchasesUpdated(e_2 result, List<Purchase> purchases);
}
