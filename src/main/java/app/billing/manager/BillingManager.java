/*
 * Abstract base that owns one billing client tied to an Activity, plus a HashMap cache of
 * SkuDetails that the query Runnables in this package fill and BillingFlowLauncher reads. The
 * constructor builds the client, then queries in-app purchases and logs the outcome.
 * queryPurchases returns a result at once when the client's a() check is false; otherwise it waits
 * on a future and turns timeout, cancellation or other failures into separate result constants.
 * runWhenConnected runs a Runnable at once if connected; otherwise it starts binding the billing
 * service and hands a listener that runs the Runnable on a zero result code.
 */
package app.billing.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import b.a.a.a.s;
import b.a.a.a.w;
import b.a.a.a.x;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BillingManager implements b.a.a.a.g_2 {
   
    /**
     * Always a b.a.a.a.b_2 built in the constructor; queryPurchases and runWhenConnected cast it
     * to that class.
     */
    public final b.a.a.a.a_2 billingClient;
    /**
     * Keyed by SkuDetails.a(); a later put with the same key replaces the earlier entry.
     */
    public final Map<String, SkuDetails> skuDetails = new HashMap();
    public final Activity activity;

    public BillingManager(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            this.billingClient = new b.a.a.a.b_2(true, activity, this);
            // Runs on the constructing thread, and get() below can block it for up to 5000 ms.
            Purchase.a_2 purchasesResult = queryPurchases();
            // Every error path of queryPurchases builds its result with a null list, so the list
            // is null-checked before its size is read.
            Log.d("BillingManager", Objects.nonNull(purchasesResult.a) ? String.format("== InAppPurchase response(%d) items(%d) ==", purchasesResult.b.a, purchasesResult.a.size()) : "== purchase list is null == ");
        } else {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    public Purchase.a_2 queryPurchases() {
        b.a.a.a.b_2 baseClient = (b.a.a.a.b_2) billingClient;
        Purchase.a_2 purchasesResult;
        // Returns s.k with a null list without touching the service.
        if (!baseClient.a()) {
            purchasesResult = new Purchase.a_2(s.k, null);
        } else if (TextUtils.isEmpty("inapp")) {
            b.b.a.e.f.g.a_2.f("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.a_2(s.f, null);
        } else {
            // get() waits at most 5000 ms; a timeout or cancellation yields s.l, and any other
            // exception, including interruption, yields s.i, each with a null list.
            Future future = baseClient.e(new b.a.a.a.j(baseClient, "inapp"), 5000L, null);
            try {
                purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new Purchase.a_2(s.l, null);
            } catch (Exception e) {
                purchasesResult = new Purchase.a_2(s.i, null);
            }
        }
        return purchasesResult;
    }

    /**
     * A null runnable is allowed and skipped. When already connected the runnable runs
     * synchronously on the caller's thread; otherwise setupListener runs it only for a result code
     * of 0 and logs any other code as a warning.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (this.billingClient.a()) {
            if (Objects.nonNull(runnable)) {
                runnable.run();
            }
            return;
        }

        b.a.a.a.c_2 setupListener = new b.a.a.a.c_2() {
            public void a(b.a.a.a.e_2 result) {
                if (result.a == 0) {
                    if (Objects.nonNull(runnable)) {
                        runnable.run();
                    }
                } else {
                    Log.w("BillingManager", "onBillingSetupFinished() error code: " + result.a);
                }
            }
        };

        b.a.a.a.e_2 result;
        b.a.a.a.b_2 baseClient = (b.a.a.a.b_2) this.billingClient;
        if (baseClient.a()) {
            b.b.a.e.f.g.a_2.c("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = s.j;
        } else {
            int connectionState = baseClient.a;
            // A call made while connecting does not start a second bind; it passes s.c straight to
            // setupListener.
            if (connectionState == 1) {
                b.b.a.e.f.g.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                result = s.c;
            } else if (connectionState == 3) {
                b.b.a.e.f.g.a_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                result = s.k;
            } else {
                // Set to 1 before registering and binding, so a re-entrant call takes the
                // connecting branch above.
                baseClient.a = 1;
                w broadcastManager = baseClient.d;
                x purchasesUpdatedListenerRegister = broadcastManager.b_4;
                Context context = broadcastManager.a;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The flag keeps the PURCHASES_UPDATED receiver from being registered twice across
                // repeated setup attempts.
                if (!purchasesUpdatedListenerRegister.b_4) {
                    context.registerReceiver(purchasesUpdatedListenerRegister.c.b_4, intentFilter);
                    purchasesUpdatedListenerRegister.b_4 = true;
                }
                b.b.a.e.f.g.a_2.c("BillingClient", "Starting in-app billing setup.");
                baseClient.h = baseClient.new a_2(setupListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is used, and it must belong to
                // com.android.vending and have a non-null class name.
                List queryIntentServices = baseClient.f.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = ((ResolveInfo) queryIntentServices.get(0)).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || serviceName == null) {
                            b.b.a.e.f.g.a_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        } else {
                            ComponentName componentName = new ComponentName(packageName, serviceName);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(componentName);
                            serviceIntent.putExtra("playBillingLibraryVersion", baseClient.b_4);
                            // A successful bind returns without calling setupListener here; only
                            // the failure paths fall through to the call at the end.
                            if (baseClient.f.bindService(serviceIntent, baseClient.h, Context.BIND_AUTO_CREATE)) {
                                b.b.a.e.f.g.a_2.c("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            b.b.a.e.f.g.a_2.f("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
                // Reached when no service resolves, serviceInfo is null, the package or name check
                // fails, or bindService returns false; state goes back to 0 so a later call can
                // retry, and s.b_4 is reported.
                baseClient.a = 0;
                b.b.a.e.f.g.a_2.c("BillingClient", "Billing service unavailable on device.");
                result = s.b_4;
            }
        }
        setupListener.a(result);
    }

}
