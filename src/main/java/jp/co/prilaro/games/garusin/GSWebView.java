/*
 * Extends WebView so that each loadUrl call carries an extra store header, and through setup
 * enables JavaScript, DOM storage, database, file access and caching, exposes the bridge object to
 * page scripts and answers prompt() calls. Page script sends a JSON message through prompt();
 * onJsPrompt parses it and either hands audio requests to the activity held by the bridge or
 * confirms a default failure reply. setup hides the view and ends by loading the bundled error
 * page.
 */
package jp.co.prilaro.games.garusin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.co.prilaro.games.garusin.util.GSWebviewApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GSWebView extends WebView {

    public GSWebView(Context context) {
        super(context);
    }

    public GSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        // Routes the one-argument form through the header-taking overload with a fresh mutable
        // map, so the store header is added on both paths.
        loadUrl(url, new HashMap<>());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The caller's map is changed in place, so it must be mutable; an unmodifiable map would
        // throw UnsupportedOperationException here.
        additionalHttpHeaders.put("x-gs-app-store", "google");
        super.loadUrl(url, additionalHttpHeaders);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setup(GSWebviewApi webviewApi) {
        setVisibility(View.GONE);

        WebSettings webSettings = getSettings();
        // Prepends an app-specific token to the default agent string, keeping the stock browser
        // tokens after it.
        webSettings.setUserAgentString("GS2 for PlayStore Build(321.0.0) " + webSettings.getUserAgentString());

        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAppCacheEnabled(true);
        String dir = getContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(dir);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach webviewApi as the global object named Android.
        addJavascriptInterface(webviewApi, "Android");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Objects.requireNonNull(webviewApi);

                JSONObject json;
                try {
                    // This default reply of status fail with an empty result list is what the page
                    // gets for unknown function names, for restart, and for audioManager when no
                    // activity is set.
                    json = new JSONObject();
                    json.put("status", "fail");
                    json.put("result", "[]");
                    JSONObject root = new JSONObject(message);
                    // Only messages whose type is orgsec and that carry a functionName are
                    // dispatched; a message missing the type key throws and lands in the catch
                    // below.
                    if (root.getString("type").equals("orgsec") && root.has("functionName")) {
                        String functionName = root.getString("functionName");
                        switch (functionName) {
                            case "audioManager":
                                JSONObject data = root.getJSONObject("data");
                                if (Objects.nonNull(webviewApi.activity)) {
                                    // the listener confirms the prompt itself
                                    json = null;
                                    ((MainActivity) webviewApi.activity).handleAudioManager(data, result);
                                }
                                break;
                            case "restart":
                                Log.d("GSWebviewApi", "RESTART!");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON cancels the prompt, so the page's prompt() call returns null
                    // instead of a reply.
                    result.cancel();
                    return true;
                }

                if (Objects.nonNull(json)) {
                    result.confirm(json.toString());
                }

                // Returning true on every path tells WebView the prompt was handled, so no native
                // dialog is shown.
                return true;
            }
        });

        loadUrl("file:///android_asset/error.html");
    }
}
