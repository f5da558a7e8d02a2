// Stand-in for the attribution service: records and logs; reaches no server.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final AppsFlyerLib instance = new AppsFlyerLib();

    public boolean waitForCustomerUserId = false;
    public String devKey = null;
    public AppsFlyerConversionListener listener = null;
    public String customerUserId = null;
    public boolean tracking = false;
    /** Recorded events: name and values. */
    public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void startTracking(Context context) {
        tracking = true;
        Log.d("AppsFlyer", "start tracking (waiting for customer user id: " + waitForCustomerUserId + ")");
    }

    public void setCustomerIdAndTrack(String id, Context context) {
        customerUserId = id;
        Log.d("AppsFlyer", "customer user id: " + id);
    }

    public synchronized void trackEvent(Context context, String name, Map<String, Object> values) {
        events.add(new java.util.AbstractMap.SimpleEntry<>(name, new HashMap<>(values)));
        Log.d("AppsFlyer", String.format("event %s %s", name, values));
    }
}
