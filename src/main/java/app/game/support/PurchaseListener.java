/*
 * Routes billing purchase updates to the main activity. The value switched on is billingResult.a:
 * 0 or 7 passes the first purchase to handlePurchase, 1 sends a JSON result of "canceled", and 6
 * or any other value reports onPurchaseError. A null purchase list reports an error before the
 * switch is reached. The constructor gives the plain Activity to BillingManager and keeps the
 * MainActivity for these callbacks.
 */
package app.game.support;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

import app.billing.manager.BillingManager;
import b.a.a.a.e_2;
import jp.co.prilaro.games.garusin.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListener extends BillingManager {
    public final MainActivity mainActivity;

    public PurchaseListener(MainActivity activity, Activity appActivity) {
        super(appActivity);
        mainActivity = activity;
    }

    public void onPurchasesUpdated(final e_2 billingResult, List<Purchase> purchases) {
        int response_code = billingResult.a;
        Log.d("GameActivity", "onPurchasesUpdated() response: " + billingResult.a + "/" + billingResult.b);
        try {
            // A null list counts as an error whatever the code. Purchases are queried again only
            // so that their code and item count reach the log.
            if (Objects.isNull(purchases)) {
                Log.e("GameActivity", "onPurchasesUpdated() --> purchases is null.....????");
                Purchase.a_2 result = mainActivity.billingManager.queryPurchases();
                int queryCode = result.b.a;
                List<Purchase> items = result.a;
                String message;
                if (Objects.nonNull(items)) {
                    message = String.format("getInAppPurchase():Code(%d)/items(%d)", queryCode, items.size());
                } else {
                    message = "getInAppPurchase => purchase List is null";
                }
                Log.d("GameActivity", message);
                MainActivity.onPurchaseError(mainActivity);
                return;
            }

            // The cases follow the log texts: 0 ok, 1 canceled, 6 error, 7 already owned. The
            // already-owned case goes through handlePurchase like a new purchase, so the owned
            // item is processed again.
            switch (response_code) {
                case 0:
                    Log.d("GameActivity", "response ok.");
                    // Only the first purchase is passed on. An empty list throws
                    // IndexOutOfBoundsException, which the JSONException catch below does not
                    // cover.
                    mainActivity.handlePurchase(Objects.requireNonNull(purchases).get(0));
                    return;

                case 1:
                    Log.d("GameActivity", "response canceled.");
                    mainActivity.sendPurchaseResult(new JSONObject().put("result", "canceled"));
                    return;

                case 6:
                    Log.d("GameActivity", "responseError ...");
                    MainActivity.onPurchaseError(mainActivity);
                    return;

                case 7:
                    Log.d("GameActivity", String.format("already owned.[%s]", purchases.toString()));
                    mainActivity.handlePurchase(purchases.get(0));
                    return;

                default:
                    Log.d("GameActivity", String.format("response unknown...%d", response_code));
                    MainActivity.onPurchaseError(mainActivity);
            }
        } catch (JSONException ex) {
            // Only JSONException is caught, and it can come only from building the canceled
            // result; runtime exceptions from the handlers propagate to the caller of this
            // callback.
            ex.printStackTrace();
        }
    }
}
