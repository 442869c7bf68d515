/*
 * An activity that hosts one WebView. The WebView loads a bundled asset page named by an intent
 * extra, or its restored state, or a default URL from resources. AppWebViewClient routes each
 * navigation: tel, sms, mailto, geo, market, vnd.youtube and internal links go to other apps
 * through intents, while ordinary pages stay in the WebView. A load error on the main page swaps
 * in about:blank and offers a retry dialog, with currentUrl and lastUrl remembering what to
 * reload. AppWebChromeClient grants geolocation only after the runtime location permissions are
 * held, and finishes the request in onRequestPermissionsResult.
 */
package com.mivorio.dev518376.app501055;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646744 extends MivorioActivity {

    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches to resolve the stored geolocation callback.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static ActivityHelper activityHelper = new ActivityHelper();
    WebView webView;
    /**
     * -1 means unresolved; onCreate then replaces it with the theme from ColorThemes.
     */
    int colorTheme = -1;
    MenuItem refreshItem;
    /**
     * Holds the URL of the last page whose load started, excluding about:blank; error matching,
     * Retry and refresh all rely on it.
     */
    private String currentUrl;
    private int pendingValue = -1;
    /**
     * True between onResume and onPause; the error dialog is shown only while it is set.
     */
    private boolean resumed;
    private boolean externalHandling = false;
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Holds a geolocation prompt that is waiting for a permission answer; it is set together with
     * geoOrigin and cleared once answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    final class AppWebViewClient extends WebViewClient {
        /**
         * Holds the target of the last navigation or intent hand-off; a later about:blank request
         * replays or reloads it.
         */
        String lastUrl = "";

        /**
         * Only an error for the main page counts. currentUrl holds the URL from the last
         * onPageStarted, so failures of other URLs are ignored. The WebView is blanked first, and
         * Retry reloads currentUrl, which about:blank never overwrites.
         */
        private void showErrorDialog(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is in the foreground and not
                // finishing; otherwise the page just stays blank.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website646744.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Returns true when the navigation is consumed here and false to let the WebView load it.
         * Checks run in order: internal links, then fixed schemes, then the externalHandling path,
         * then the about:blank replay, and the first match wins. Each consumed case records
         * lastUrl so a later about:blank can replay it.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            final String urlString = uri.toString();

            if (UriUtils.isInternalLink(uri)) {
                if (!IntentUtils.openInternalLink(Website646744.this, uri)) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                // lastUrl is recorded even when opening failed, so the about:blank replay can try
                // again.
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                startIntent(Intent.ACTION_DIAL, UriIntents.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;

            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // sms and smsto reach openExternal only while externalHandling is off; with it on,
                // they fall through to the external branch below.
                openExternal(UriIntents.prepare(uri, 5432), scheme);
                return true;

            } else if ("mailto".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriIntents.prepare(uri, 5418), R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriIntents.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriIntents.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, UriIntents.prepare(uri, 5383), R.string.no_app_found_to_open_url);
                return true;

            } else if (externalHandling) {
                // On this path, a URL the WebView should not load is converted to an external URI
                // and opened in another app, and a missing app is reported by a toast.
                String url = null;
                Uri marketUri = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }

                    marketUri = UriIntents.toExternalUri(uri);
                    url = marketUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), url);
                    } catch (ActivityNotFoundException e) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    lastUrl = url;
                    return true;
                } catch (Exception ex) {
                }


                // Reached only when something above threw. Whether the URL was meant for the
                // WebView, had been converted, or neither decides the toast text, and the
                // navigation is consumed either way.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else if (marketUri != null) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(marketUri)),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    lastUrl = url;
                    return true;
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                lastUrl = urlString;
                return true;
            } else {
                // With external handling off, the bundled webkit asset directory is passed through
                // to the WebView unchanged.
                if ("file:///android_asset/webkit/".equals(urlString)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(urlString)) {

                    // Handle the previously requested URL
                    Uri lastUri = Uri.parse(lastUrl);
                    // about:blank acts as a trigger. The previous target is replayed through
                    // handleUrl again if its scheme is one this method sends out; otherwise it is
                    // reloaded in the WebView. The blank page itself is always consumed.
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        boolean lastUriSupported = ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) ||
                                "mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
                                "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                                "sms".equals(lastScheme) || "smsto".equals(lastScheme));
                        if (lastUriSupported) {
                            handleUrl(view, lastUri);
                        } else {
                            // Reload the previous URL
                            view.loadUrl(lastUrl);
                        }
                    } else {
                        // Reload the previous URL
                        view.loadUrl(lastUrl);
                    }
                    return true;
                } else {
                    // An ordinary page is remembered and then loaded by the WebView.
                    lastUrl = urlString;
                    return false;
                }
            }
        }

        /**
         * Both overloads funnel into handleUrl, so routing is the same whichever one the WebView
         * calls.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so that nothing loads, and lastUrl takes that value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page for Retry and refresh.
            if (!url.equals("about:blank"))
                currentUrl = url;
            // onCreateOptionsMenu reads loading when the menu is created after a load has begun.
            loading = true;
            updateRefreshItem();
        }

        public final void onPageFinished(WebView view, String url) {
            Website646744.this.loading = false;
            if (refreshItem != null)
                android.support.v4.view.g.a(refreshItem);
            // Requests a cookie sync after every finished page.
            CookieSyncManager.getInstance().sync();
            // Clearing history when the blank page finishes empties the back list, so onKeyDown no
            // longer steps back within the WebView afterwards.
            if (url.equals("about:blank")) {
                // Clear the history once the blank page is shown
                view.clearHistory();
            }
        }

        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Both error overloads reduce to the failing URL and pass it to showErrorDialog, which
         * decides whether it was the main page.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showErrorDialog(view, request.getUrl().toString());
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog(view, failingUrl);
        }

        /**
         * Returning true keeps the app process alive after the renderer dies. webView is null
         * afterwards, so later code that uses it has to check for null; refresh, save-state, the
         * back key and the lifecycle calls do.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * When no activity accepts the intent, the given string resource is shown and false is
         * returned; a resource of 0 suppresses the toast.
         */
        private boolean startIntent(String action, Uri uri, int noAppErrorResourceId) {
            // Remember the action to allow implementation of "about:blank" hack
            lastUrl = uri.toString();
            try {
                Intent theIntent = new Intent(action, uri);
                startActivity(theIntent);
                return true;
            } catch (Exception e) {
                if (noAppErrorResourceId != 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), noAppErrorResourceId, Toast.LENGTH_SHORT);
                    toast.show();
                }
                return false;
            }
        }

        /**
         * Builds the message intent through IntentUtils.createSmsIntent with the scheme passed on;
         * any failure shows a generic toast and returns false.
         */
        private boolean openExternal(Uri uri, String urlScheme) {
            // Remember the action to allow implementation of "about:blank" hack
            lastUrl = uri.toString();
            try {
                Intent theIntent = IntentUtils.createSmsIntent(uri, urlScheme);
                startActivity(theIntent);
                return true;
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }
    }

    final class AppWebChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimate; an estimate of 2,000,000 bytes yields a quota of
            // 4,000,000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // There are three outcomes: deny if geolocation is off, allow at once when both
            // permissions are held, or else park the callback and ask for the permissions.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website646744.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Website646744.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The final false means the decision is not retained, so the prompt can come
                    // again on the next request.
                    callback.invoke(origin, true, false);
                } else {
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When no rationale is due for either permission, the system request goes out
                    // directly; otherwise an explanation dialog comes first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Website646744.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Website646744.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Website646744.this,
                                locationPermissions,
                                1);
                    } else {
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website646744.this,
                                                locationPermissions,
                                                1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Refusing the explanation, or cancelling it, denies the
                                        // pending origin at once; confirming leaves it pending
                                        // until onRequestPermissionsResult.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public final void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Website646744.this)
                                .setMessage(message)
                                .setPositiveButton(confirmListener)
                                .setNegativeButton(confirmListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A name the WebView
     * lacks, or a failing call, is silently ignored, and nothing happens once the WebView is gone.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Called when a page starts loading and when the menu is created during a load; it is skipped
     * while there is no menu item.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null)
            android.support.v4.view.g.b(refreshItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646744_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Resolved only once; a value that is already set is kept.
        if (colorTheme == -1)
            colorTheme = ColorThemes.resolveColorTheme(this);

        setToolbarTitle(R.string.Website646744_activity_title);
        // createInstance has to run before getInstance is used in onPageFinished, onPause and
        // onResume, which would otherwise throw.
        CookieSyncManager.createInstance(this);

        // The clients are attached before any loadUrl below, so the first navigation already goes
        // through them.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's private databases directory, built from the package
        // name.
        String rootDir = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(rootDir);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // All zoom and viewport settings follow zoomEnabled together; on-screen zoom buttons stay
        // hidden even when pinch zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is first offered to an app that views the URL with its MIME type; if no such
        // app exists, IntentUtils.openUrl gets the plain URL.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent,
                                              String contentDisposition, String mimetype,
                                              long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        final Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev518376.app501055.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String navigationUrl = "file:///android_asset/Website646744" + navigationPage;
            webView.loadUrl(navigationUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website646744_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resources
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // The menu may be created after a load has begun, which is why the loading flag is checked
        // next.
        refreshItem = menu.findItem(R.id.refresh);

        if (loading)
            updateRefreshItem();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps through WebView history first, and falls back to the activity only when there
        // is no history or the WebView is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred over reload because after an error the WebView shows
                    // about:blank, and reload would only reload that blank page.
                    if (currentUrl != null)
                        webView.loadUrl(currentUrl);
                    else
                        webView.reload();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        // Paired with onResume; resumed drops here so error dialogs are not built while the
        // activity is paused.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a pending prompt is handled here; everything else goes to the
        // superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // If request is cancelled, the result arrays are empty.
            boolean granted = false;
            // Access is granted only if every result is granted; for example, {GRANTED, DENIED}
            // gives false.
            if ((grantResults.length > 0) ) {
                granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            geoCallback.invoke(geoOrigin, granted, false);
            // Cleared so that a later result cannot answer the same prompt twice.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history so onCreate can restore it when no navigation extra is given.
        if (webView != null)
            webView.saveState(outState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
}
