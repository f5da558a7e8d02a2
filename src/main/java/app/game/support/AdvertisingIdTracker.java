/*
 * Fetches a result object for the application context, logs its two fields, and passes its string
 * field to AppsFlyer as the customer ID before tracking.
 */
package app.game.support;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import jp.co.prilaro.games.garusin.MainActivity;

public final class AdvertisingIdTracker implements Runnable {
    public final MainActivity activity;

    public AdvertisingIdTracker(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception from the lookup or from the AppsFlyer call ends the run with only a debug
        // log, so no customer ID is set.
        try {
            b.b.a.e.a.a.a_2.a_3 info = b.b.a.e.a.a.a_2.b(activity.getApplicationContext());
            String advertisingId = info.a;
            boolean optOut = info.b;
            Log.d("GameActivity", "AndroidAdID : " + advertisingId);
            Log.d("GameActivity", "OptoutFlag : " + optOut);
            AppsFlyerLib.getInstance().setCustomerIdAndTrack(advertisingId, activity.getApplicationContext());
        } catch (Exception e) {
            Log.d("GameActivity", "getApp() failed.");
        }
    }
}
