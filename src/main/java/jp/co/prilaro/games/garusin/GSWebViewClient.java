/*
 * Lets the hosting MainActivity serve selected resources and handle in-page commands. Each
 * intercepted request either gets a local icon, is served through the activity's cache loader with
 * a MIME type picked from its path suffix, or falls through to normal loading by returning null.
 * Navigations over file, http, https or with no scheme restart the app, while orgsec URLs are
 * dispatched by host name to activity methods. Both callbacks cast the listener to MainActivity,
 * so the listener passed in must be one.
 */
package jp.co.prilaro.games.garusin;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;

public class GSWebViewClient extends WebViewClient {

    public RequestListener mRequestListener;
    /**
     * Declares no methods; what the client needs is that its implementer is MainActivity, and any
     * other implementer fails the cast when a request arrives.
     */
    public interface RequestListener {

    }

    public GSWebViewClient(RequestListener listener) {
        this.mRequestListener = listener;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        WebResourceResponse response = null;
        MainActivity activity = (MainActivity) mRequestListener;
        // A null listener fails here with NullPointerException before any request is handled.
        Objects.requireNonNull(activity);

        Log.d("Webview Loading ==>", String.format("[%s]", request.getUrl()));

        Uri uri = request.getUrl();
        String mime = null;

        String path = request.getUrl().getPath();
        // A request URL with no path makes this throw NullPointerException.
        Objects.requireNonNull(path);

        // app icon paths served locally
        String[] iconPaths = {
                "/icons/512x512.png",
                "/icons/384x384.png",
                "/icons/256x256.png",
                "/icons/192x192.png",
                "/icons/152x152.png",
                "/icons/144x144.png",
                "/icons/128x128.png",
                "/icons/96x96.png",
                "/icons/72x72.png"
        };

        String version = uri.getQueryParameter("_t");
        String versionB = uri.getQueryParameter("version");
        // Icons are served locally only for unversioned requests: if either the _t or the version
        // query parameter is present, an icon path falls through to the cached-file branch below
        // as a .png.
        if (Objects.isNull(version) && Objects.isNull(versionB)) {
            String url = uri.getPath();
            if (Arrays.asList(iconPaths).contains(url)) {
                response = activity.loadIconResponse();
            }
        }

        if (Objects.nonNull(response)) {
            return response;
        } else {
            // The suffix decides the MIME type: for example /img/a.png gets image/png and is
            // loaded with no encoding, while /data/x.json takes its own return with UTF-8
            // encoding.
            if (path.endsWith(".plist")) {
                mime = "text/plain";
            } else if (path.endsWith(".jpg")) {
                Log.d("cached data", String.format("req url[%s:%s:%s]", path, versionB, version));
                mime = "image/jpg";
            } else if (path.endsWith(".png")) {
                Log.d("cached data", String.format("req url[%s:%s:%s]", path, versionB, version));
                mime = "image/png";
            } else if (path.endsWith(".json")) {
                return activity.loadCachedResponse("script/javascript", "UTF-8", uri);
            } else if (path.endsWith(".js")) {
                mime = "application/javascript";
            } else {
                // Returning null for any other suffix, such as .html or .css, lets WebView fetch
                // the resource itself.
                return null;
            }
            return activity.loadCachedResponse(mime, null, uri);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {


        MainActivity activity = (MainActivity) mRequestListener;
        Objects.requireNonNull(activity);

        boolean override = false;
        Uri uri = request.getUrl();
        String urlType = uri.getScheme();
        // Any ordinary or scheme-less link is consumed and triggers a full restart instead of
        // navigating.
        if (urlType == null ||
                urlType.equals("file") ||
                urlType.equals("http") ||
                urlType.equals("https")) {
            override = true;
            activity.restart(true);
        } else if (urlType.equals("orgsec")) {
            override = true;
            String host = uri.getHost();
            // An orgsec URL without a host throws before the switch is reached.
            Objects.requireNonNull(host);
            Log.d("GameActivity", host);

            try {
                switch (host) {
                    case "download":
                        activity.download(uri);
                        break;
                    case "payment":
                        activity.startPayment(uri);
                        break;
                    case "paymentrestore":
                        activity.restorePayment();
                        break;
                    case "contact":
                        // Passes a ?spId= suffix built from the stored account alongside the URI.
                        activity.openContact(uri, "?spId=" + activity.credentialStore.getAccount());
                        break;
                    case "cacheclear":
                        // The cache directory is cleared before onCacheCleared is called.
                        activity.clearCache(activity.getApplicationContext().getCacheDir());
                        activity.onCacheCleared();
                        break;
                    case "review":
                        activity.openReview();
                        break;
                    case "paymentresult":
                        activity.onPaymentResult(uri);
                        break;
                    case "restart":
                        activity.restart(true);
                        break;
                    // battle_start, battle_end and unknown hosts are consumed with no action.
                    case "battle_start":
                        break;
                    case "battle_end":
                        break;
                    case "appsflyer":
                        activity.sendAppsFlyerEvent(uri);
                        break;
                    case "maintenance":
                        activity.showMaintenance();
                        break;
                    case "makerequest":
                        activity.makeRequest(uri);
                        break;
                    case "localnotification":
                        activity.setLocalNotification(uri);
                        break;
                    case "spid":
                        activity.sendSpId();
                        break;
                    default:
                        break;
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // Encoding or JSON failures from the handlers are only printed; the URL is still
                // reported as overridden.
                e.printStackTrace();
            }
        } else {
            // Other schemes are only logged and left to the default handling below.
            Log.d("GameActivity", String.format("webview url request[%s:%s]", urlType, uri.toString()));
        }

        if (override) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
