package app.game.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;

import app.billing.manager.BillingFlowLauncher;
import app.billing.manager.InitialSkuCacheListener;

import b.a.a.a.b_2;
import b.a.a.a.e_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.GameHost;
import jp.co.prilaro.games.garusin.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Receipt of the granted purchase; SUCCESS embeds it as an escaped JSON string, next to its
     * product id, its token and the signature sig1 that the tests pass to Purchase.
     */
    static final String RECEIPT = "{\"productId\":\"gem1\",\"purchaseToken\":\"tok1\",\"orderId\":\"o1\"}";
    static final String SUCCESS = "onNativeMessage(\"purchase\", {\"result\":\"success\",\"productId\":\"gem1\",\"purchaseToken\":\"tok1\",\"signature\":\"sig1\",\"receipt\":\"{\\\"productId\\\":\\\"gem1\\\",\\\"purchaseToken\\\":\\\"tok1\\\",\\\"orderId\\\":\\\"o1\\\"}\"})";
    static final String ERROR = "onNativeMessage(\"purchase\", {\"result\":\"error\"})";

    MainActivity activity;
    /**
     * The launched activity's billingManager; tests call its callbacks directly and read its
     * skuDetails cache.
     */
    PurchaseListener billing;

    @Before
    public void launch() throws Exception {
        // These fields are static, so purchases and grants from an earlier test would leak into
        // this one without the clears.
        b_2.catalog.clear();
        b_2.owned.clear();
        b_2.grant = null;
        // gem1 is the only product in the catalog and the one every payment URL in this class
        // names.
        b_2.catalog.put("gem1", details("gem1"));
        // launch returns only after the login step has been logged, so billingManager is read
        // after the launch flow has run.
        activity = GameHost.launch();
        billing = activity.billingManager;
    }

    static SkuDetails details(String sku) throws Exception {
        // The SkuDetails constructor parses this JSON and can throw on bad input, hence the throws
        // clause.
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"title\":\"Gems\",\"price\":\"100\"}");
    }

    /** Registers the store's billing service, as only a test may. */
    static void registerStore() {
        // Robolectric resolves and binds no service by default: the first shadow call makes the
        // bind intent for the store package resolve, and the second makes bindService connect with
        // a plain Binder.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new Binder());
    }

    String script() {
        // Every onNativeMessage report is observed here as the last evaluated script; it is null
        // while none has run.
        return GameHost.web(activity).getLastEvaluatedJavascript();
    }

    void go(String url) throws Exception {
        // navigate idles the looper once; settle idles it for about half a second more so that
        // work on other threads can post its results.
        GameHost.navigate(activity, url);
        GameHost.settle();
    }

    @Test
    public void canceledPaymentIsReported() throws Exception {
        registerStore();
        // With no grant set, the payment is reported to the page as canceled.
        go("orgsec://payment?productId=gem1");
        assertEquals("onNativeMessage(\"purchase\", {\"result\":\"canceled\"})", script());
        // The product's details stay cached after the canceled flow.
        assertTrue(billing.skuDetails.containsKey("gem1"));
    }

    @Test
    public void grantedPurchaseIsReportedThenConsumed() throws Exception {
        registerStore();
        b_2.grant = new Purchase(RECEIPT, "sig1");
        go("orgsec://payment?productId=gem1");
        assertEquals(SUCCESS, script());
        assertEquals(1, b_2.owned.size());
        // The page confirms by token: consuming tok1 reports consumed for gem1 and removes the
        // purchase from owned.
        go("orgsec://paymentresult?productId=gem1&purchaseToken=tok1");
        assertEquals("onNativeMessage(\"consumed\", {\"productId\":\"gem1\"})", script());
        assertTrue(b_2.owned.isEmpty());
    }

    @Test
    public void responseCodesMapToPurchaseOrError() throws Exception {
        List<Purchase> purchases = Collections.singletonList(new Purchase(RECEIPT, "sig1"));
        // Codes are judged only by the report they produce: 7 reports the purchase as success and
        // 6 reports an error.
        billing.onPurchasesUpdated(new e_2(7, ""), purchases);
        assertEquals(SUCCESS, script());
        billing.onPurchasesUpdated(new e_2(6, ""), purchases);
        assertEquals(ERROR, script());
        // The calls with code 0 and a list are not checked on their own; each is followed by a
        // checked call, code 0 with a null list and then code 3, both of which report an error.
        billing.onPurchasesUpdated(new e_2(0, ""), purchases);
        billing.onPurchasesUpdated(new e_2(0, ""), null);
        assertEquals(ERROR, script());
        billing.onPurchasesUpdated(new e_2(0, ""), purchases);
        billing.onPurchasesUpdated(new e_2(3, ""), purchases);
        assertEquals(ERROR, script());
    }

    @Test
    public void restoreHandsOwnedPurchasesToThePage() throws Exception {
        registerStore();
        b_2.owned.add(new Purchase(RECEIPT, "sig1"));
        // An already owned purchase reaches the page on restore as the same success message a new
        // purchase gets.
        go("orgsec://paymentrestore");
        assertEquals(SUCCESS, script());
        assertTrue(GameHost.logged("onSkuDetailsResponse list size:1"));
    }

    @Test
    public void withoutTheStoreNothingIsCharged() throws Exception {
        // registerStore is skipped, so setup fails and nothing is bought even though a grant is
        // set.
        b_2.grant = new Purchase(RECEIPT, "sig1");
        go("orgsec://payment?productId=gem1");
        assertTrue(GameHost.logged("onBillingSetupFinished() error code: 3"));
        assertTrue(b_2.owned.isEmpty());
        // String.valueOf turns a null script into "null", so this check also holds when no script
        // ran at all.
        assertFalse(String.valueOf(script()).contains("purchase"));
    }

    @Test
    public void initialCacheListenerSeedsOnlyAnEmptyCache() throws Exception {
        List<e_2> told = new ArrayList<>();
        // The second argument records each result that the listener passes on.
        InitialSkuCacheListener listener = new InitialSkuCacheListener(billing, (result, list) -> told.add(result));
        billing.skuDetails.clear();
        listener.a(b.a.a.a.s.j, Collections.singletonList(details("gem1")));
        // The second list arrives after the cache already holds gem1: gem2 is not added, yet both
        // calls are passed on.
        listener.a(b.a.a.a.s.j, Collections.singletonList(details("gem2")));
        assertEquals(Collections.singleton("gem1"), billing.skuDetails.keySet());
        assertEquals(2, told.size());
    }

    @Test
    public void flowForAnUncachedSkuIsNotStarted() throws Exception {
        registerStore();
        b_2.grant = new Purchase(RECEIPT, "sig1");
        // runWhenConnected accepts a null task here; after settling, the launcher runs directly
        // for gem1 and must neither add a purchase nor report to the page, even with a grant set.
        billing.runWhenConnected(null);
        GameHost.settle();
        assertTrue(billing.billingClient.a());
        new BillingFlowLauncher(billing, "gem1").run();
        GameHost.settle();
        assertTrue(b_2.owned.isEmpty());
        assertFalse(String.valueOf(script()).contains("purchase"));
    }

    @Test
    public void runWhenConnectedWaitsWhileConnectingAndRefusesWhenClosed() throws Exception {
        int[] runs = {0};
        b_2 client = (b_2) billing.billingClient;
        // Each value set on client.a leads to a different branch: 1 and 3 log the messages checked
        // below and drop the task, while 2 runs it at once, with no looper idling in between.
        client.a = 1;
        billing.runWhenConnected(() -> runs[0]++);
        assertTrue(GameHost.logged("Client is already in the process of connecting"));
        client.a = 3;
        billing.runWhenConnected(() -> runs[0]++);
        assertTrue(GameHost.logged("Client was already closed"));
        assertEquals(0, runs[0]);
        client.a = 2;
        billing.runWhenConnected(() -> runs[0]++);
        assertEquals(1, runs[0]);
    }

    @Test
    public void consumingAnUnknownTokenReportsNothing() throws Exception {
        registerStore();
        billing.runWhenConnected(null);
        GameHost.settle();
        // The unknown token shows up only in the log; the page is not told that gem1 was consumed.
        go("orgsec://paymentresult?productId=gem1&purchaseToken=unknown");
        assertTrue(GameHost.logged("consume response unknown...8"));
        assertNotEquals("onNativeMessage(\"consumed\", {\"productId\":\"gem1\"})", script());
    }
}
