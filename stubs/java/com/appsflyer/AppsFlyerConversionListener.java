// Stand-in for the attribution service's conversion listener.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);

    void onConversionDataFail(String errorMessage);

    void onConversionDataSuccess(Map<String, Object> conversionData);
}
