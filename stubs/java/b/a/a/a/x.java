// Stand-in for the obfuscated store billing client (answers unpaid; see b_2).
package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Forwards purchases-updated broadcasts to the owner's listener. */
public class x extends BroadcastReceiver {
    /** Registered. */
    public boolean b_4 = false;
    public final w c;

    public x(w c) {
        this.c = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("RESPONSE_CODE", 6);
        List<Purchase> purchases = new ArrayList<>();
        String data = intent.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            if (data != null) {
                purchases.add(new Purchase(data, intent.getStringExtra("INAPP_DATA_SIGNATURE")));
            }
        } catch (org.json.JSONException ex) {
            purchases = null;
        }
        c.c.onPurchasesUpdated(new e_2(code, intent.getStringExtra("DEBUG_MESSAGE")), purchases);
    }
}
