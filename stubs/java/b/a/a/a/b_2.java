// Stand-in for the obfuscated store billing client. It answers unpaid: the store's service is
// absent unless a test registers it, and the catalog, the owned purchases and a purchase to grant
// are set only by a test's own call.
package b.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 extends b.a.a.a.a_2 {
    /** The store's catalog by SKU. */
    public static final Map<String, SkuDetails> catalog = new HashMap<>();
    /** The purchases that this install owns. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** The purchase that the next flow for its SKU grants. */
    public static Purchase grant = null;

    /** 0 not connected, 1 connecting, 2 connected, 3 closed. */
    public int a = 0;
    public final String b_4 = "2.1.0";
    public final w d;
    public final Context f;
    public b_2.a_2 h = null;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public b_2(boolean enablePending, Activity activity, g_2 listener) {
        this.f = activity.getApplicationContext();
        this.d = new w(f, listener);
    }

    @Override
    public boolean a() {
        return a == 2;
    }

    /** Launches the flow; the store answers through the purchases-updated broadcast. */
    @Override
    public e_2 b(Activity activity, d_2 params) {
        if (!a()) {
            return s.k;
        }
        String sku = ((SkuDetails) params.a.get(0)).a();
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        Purchase answer = null;
        int code = 1;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.c.optString("productId").equals(sku)) {
                    answer = purchase;
                    code = 7;
                }
            }
            if (answer == null && grant != null && grant.c.optString("productId").equals(sku)) {
                answer = grant;
                code = 0;
                owned.add(grant);
                grant = null;
            }
        }
        intent.putExtra("RESPONSE_CODE", code);
        if (answer != null) {
            intent.putExtra("INAPP_PURCHASE_DATA", answer.a);
            intent.putExtra("INAPP_DATA_SIGNATURE", answer.b);
        }
        f.sendBroadcast(intent);
        return s.j;
    }

    /** Answers with the catalog's details for the SKUs. */
    @Override
    public void c(h_2 params, i_2 listener) {
        if (!a()) {
            listener.a(s.k, null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (Object sku : params.b) {
            if (catalog.containsKey(sku)) {
                details.add(catalog.get(sku));
            }
        }
        listener.a(s.j, details);
    }

    /** Runs the callable off the main thread; onTimeout runs when it does not finish in time. */
    public Future e(Callable callable, long timeout, Runnable onTimeout) {
        final Future future = executor.submit(callable);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeout * 0.95));
        return future;
    }

    /** The result for a lost connection. */
    public e_2 g() {
        return s.k;
    }

    /** The connection to the store's service. */
    public class a_2 implements ServiceConnection {
        public final c_2 listener;

        public a_2(c_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            listener.a(s.j);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
        }
    }
}
