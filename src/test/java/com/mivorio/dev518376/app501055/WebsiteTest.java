/*
 * Tests the web screen Website646744 by building it with Robolectric and calling its
 * WebViewClient, chrome client and download listener directly, as the WebView would. open rebuilds
 * the screen and refreshes all three fields, so a test can open again with a new intent. The
 * shadow records the loaded URLs and Back calls that the checks read.
 */
package com.mivorio.dev518376.app501055;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    private static final String PAGES = "file:///android_asset/Website646744/";
    private Website646744 web;
    private WebView view;
    private WebViewClient client;

    private void open(Intent intent) {
        web = Robolectric.buildActivity(Website646744.class, intent).setup().get();
        view = web.findViewById(R.id.webView1);
        // The client is taken from the shadow: the one the screen set on its WebView.
        client = shadowOf(view).getWebViewClient();
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), Website646744.class));
    }

    private ShadowWebView shadowView() {
        return shadowOf(view);
    }

    @Test
    public void opensTheShippedPageOrTheNavigationPage() {
        open();
        assertEquals(PAGES + "index.html", shadowView().getLastLoadedUrl());
        // The NAVIGATION_PAGE extra /about.html is resolved against the asset folder, giving PAGES
        // plus about.html without a doubled slash.
        open(new Intent(RuntimeEnvironment.getApplication(), Website646744.class)
                .putExtra("com.mivorio.dev518376.app501055.NAVIGATION_PAGE", "/about.html"));
        assertEquals(PAGES + "about.html", shadowView().getLastLoadedUrl());
    }

    @Test
    public void eachLinkKindOpensItsApp() {
        open();
        String[][] links = {
                {"tel:5550100", Intent.ACTION_DIAL},
                {"sms:5550100", Intent.ACTION_VIEW},
                {"smsto:5550100", Intent.ACTION_SENDTO},
                {"mailto:hello@example.com", Intent.ACTION_VIEW},
                {"geo:0,0?q=art", Intent.ACTION_VIEW},
                {"market://details?id=x", Intent.ACTION_VIEW},
                {"vnd.youtube:abc", Intent.ACTION_VIEW},
        };
        for (String[] link : links) {
            // true means the screen handled the link itself; the link is passed as the failure
            // message, so a failure names it.
            assertTrue(link[0], client.shouldOverrideUrlLoading(view, link[0]));
            Intent started = shadowOf(web).getNextStartedActivity();
            assertEquals(link[0], link[1], started.getAction());
            // The started intent carries the link unchanged as its data.
            assertEquals(link[0], started.getData().toString());
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Gallery67330"));
        assertEquals(Gallery67330.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // false leaves both the asset page and the https page to load inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, PAGES + "about.html"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
    }

    @Test
    public void aLinkNothingTakesIsToldInAToast() {
        open();
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, which the screen turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:5550100"));
        assertEquals("No dialer is available", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Nowhere"));
        // An unknown mivorio host also fails, and the toast names the URL.
        assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageShowsBlankAndTheRetryDialog() {
        open();
        String missing = PAGES + "missing.html";
        client.onPageStarted(view, missing, null);
        client.onReceivedError(view, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", missing);
        // On the error the WebView is cleared to about:blank and the retry dialog is shown.
        assertEquals("about:blank", shadowView().getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button posted to the main thread before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Retry loads the URL that failed, not about:blank.
        assertEquals(missing, shadowView().getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheCurrentPageShowingProgress() {
        open();
        client.onPageStarted(view, PAGES + "about.html", null);
        // The refresh item shows a progress icon while a page loads and none once it finishes.
        assertNotNull(web.refreshItem.getIcon());
        client.onPageFinished(view, PAGES + "about.html");
        assertNull(web.refreshItem.getIcon());
        // loadUrl here bypasses the client callbacks, so refresh reloads about.html, the last page
        // the client saw, rather than index.html.
        view.loadUrl(PAGES + "index.html");
        shadowOf(web).clickMenuItem(R.id.refresh);
        assertEquals(PAGES + "about.html", shadowView().getLastLoadedUrl());
    }

    private void pressBack() {
        // Both halves of a key press are sent, as a real Back press gives.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesThroughThePageHistoryBeforeLeaving() {
        open();
        // While the page history can go back, Back calls goBack once and the screen stays open.
        shadowView().setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowView().getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowView().setCanGoBack(false);
        pressBack();
        assertTrue(web.isFinishing());

        // After the web renderer dies the screen has no web view, and Back leaves it.
        open();
        // true reports the renderer loss as handled; a null detail is accepted.
        assertTrue(client.onRenderProcessGone(view, null));
        pressBack();
        assertTrue(web.isFinishing());
    }

    @Test
    public void locationIsDeniedAndADownloadOpensAViewer() {
        open();
        // answer starts true, so false shows the callback ran and denied; if it never ran, the
        // assert fails.
        boolean[] answer = {true};
        shadowView().getWebChromeClient().onGeolocationPermissionsShowPrompt("file://", (origin, allow, retain) -> answer[0] = allow);
        assertFalse(answer[0]);

        // The arguments are the URL, user agent, content disposition, MIME type and a length of 10
        // bytes.
        shadowView().getDownloadListener().onDownloadStart(PAGES + "a.pdf", "ua", "", "application/pdf", 10);
        Intent viewer = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // A download opens a viewer intent typed with the download's MIME type.
        assertEquals("application/pdf", viewer.getType());
    }
}
