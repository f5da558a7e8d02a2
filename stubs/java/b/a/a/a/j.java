// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Lists the owned purchases of a type. */
public class j implements Callable<Purchase.a_2> {
    public final b_2 client;
    public final String type;

    public j(b_2 client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public Purchase.a_2 call() {
        if (!"inapp".equals(type)) {
            return new Purchase.a_2(s.f, null);
        }
        synchronized (b_2.owned) {
            return new Purchase.a_2(s.j, new ArrayList<>(b_2.owned));
        }
    }
}
