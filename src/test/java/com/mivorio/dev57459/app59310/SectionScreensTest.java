/*
 * Checks the four sections that are not plain web pages, each opened through
 * WebPagesTest.openFromDashboard. The tests cover the content each section shows, the map's
 * progress bar and saved scroll position, the intents started by About rows and the PDF screen,
 * and what happens when no app can take an intent. Several tests make the application refuse
 * intents that nothing registered resolves, which reaches those no-app paths.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The second custom page, the map, the About page and the PDF, each started from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionScreensTest {
    /**
     * Each class must have a row in the dashboard's activity_classes array, or openFromDashboard
     * cannot click it.
     */
    private static final Class<?>[] SECTIONS = {Custompage25428.class, Map6024.class, About1781.class, Pdf1005.class};

    /**
     * After this call, starting an intent that no registered component resolves throws
     * ActivityNotFoundException instead of being recorded.
     */
    private static void noViewers() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void eachSectionShowsItsContent() throws Exception {
        for (Class<?> section : SECTIONS) {
            Activity page = WebPagesTest.openFromDashboard(section);
            WebView webView = (WebView) page.findViewById(R.id.webView1);
            // A section with webView1 must have loaded an asset URL. Of the other two, the PDF
            // screen is recognised by its class and the intent it starts, and About by its visible
            // website row.
            if (webView != null) {
                String url = shadowOf(webView).getLastLoadedUrl();
                // Cutting the 22-character asset prefix leaves the path inside assets. open throws
                // if that asset is missing, which fails the test, and the stream is closed at once
                // because only existence is checked.
                page.getAssets().open(url.substring("file:///android_asset/".length())).close();
            } else if (page instanceof Pdf1005) {
                assertEquals("application/pdf", shadowOf(page).getNextStartedActivity().getType());
            } else {
                assertTrue(((TextView) page.findViewById(R.id.about1781_website)).isShown());
            }
        }
    }

    @Test
    public void mapShowsProgressWhileLoadingAndKeepsItsPlaceAcrossRotations() {
        ActivityController<Map6024> controller = Robolectric.buildActivity(Map6024.class).setup();
        Map6024 map = controller.get();
        WebViewClient client = shadowOf(map.webView).getWebViewClient();
        ProgressBar progress = WebPagesTest.find(map.findViewById(R.id.actionbar), ProgressBar.class);
        client.onPageStarted(map.webView, "file:///android_asset/map6024.html", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(map.webView, "file:///android_asset/map6024.html");
        assertEquals(View.GONE, progress.getVisibility());
        // This position must survive the rotations below, but it is applied only once a load
        // finishes.
        map.webView.scrollTo(120, 340);

        // Copying the current configuration keeps every field except orientation, and the same
        // object is reused for the change back to portrait.
        Configuration landscape = new Configuration(map.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        map = controller.configurationChange(landscape).get();
        // After the rotation the saved 120, 340 is not applied yet, so the view still reads 0.
        assertEquals(0, map.webView.getScrollY());
        // Turned back before the page has loaded: the position still waiting is kept.
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        map = controller.configurationChange(landscape).get();
        assertEquals(0, map.webView.getScrollY());
        // The client is fetched again because the activity returned after configurationChange has
        // its own WebView. Finishing that load applies both saved coordinates.
        shadowOf(map.webView).getWebViewClient().onPageFinished(map.webView, "file:///android_asset/map6024.html");
        assertEquals(120, map.webView.getScrollX());
        assertEquals(340, map.webView.getScrollY());
    }

    @Test
    public void eachAboutRowOpensItsLink() {
        Activity about = WebPagesTest.openFromDashboard(About1781.class);
        // rows and links are parallel arrays, so clicking row i must open exactly the string at
        // links[i].
        int[] rows = {R.id.about1781_website, R.id.about1781_email, R.id.about1781_phone, R.id.about1781_address, R.id.about1781_store};
        int[] links = {R.string.About1781_website_url, R.string.About1781_email_url, R.string.About1781_phone_url,
                R.string.About1781_address_url, R.string.About1781_store_url};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(about.getString(links[i]), opened.getDataString());
        }
    }

    @Test
    public void aboutRowWithoutAnAppForItsLinkSaysSo() {
        Activity about = WebPagesTest.openFromDashboard(About1781.class);
        // No app can take the phone link, so the start fails. The screen must catch the failure,
        // show the toast and leave no started activity.
        noViewers();
        about.findViewById(R.id.about1781_phone).performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void pdfOpensInAnInstalledViewer() throws Exception {
        ComponentName viewer = new ComponentName("com.example.reader", "com.example.reader.ViewActivity");
        // The viewer and its VIEW, DEFAULT, application/pdf filter must be registered before the
        // screen opens. Otherwise, with noViewers active, the PDF intent would throw and the
        // screen would show its store dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        noViewers();
        Activity page = WebPagesTest.openFromDashboard(Pdf1005.class);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertNull(ShadowDialog.getLatestDialog());
        // The viewer reads the document through the app's asset provider.
        byte[] head = new byte[5];
        // Reading five bytes through the content resolver proves the intent's URI serves real PDF
        // data, which begins with the "%PDF-" signature.
        try (InputStream in = page.getContentResolver().openInputStream(opened.getData())) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));
    }

    @Test
    public void pdfWithoutAViewerOffersOneFromTheStoreOrCancels() {
        noViewers();
        Activity page = WebPagesTest.openFromDashboard(Pdf1005.class);
        // With nothing able to show a PDF, the screen opens this dialog instead of starting a
        // viewer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal runs on the main looper, so the looper is idled before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The open button shows the same dialog object again, which is why the earlier reference
        // still works.
        page.findViewById(R.id.pdf1005_open).performClick();
        assertTrue(dialog.isShowing());
        // Intent checking is turned off so the store link is recorded even though no store app is
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("market://details?id=com.adobe.reader"), shadowOf(page).getNextStartedActivity().getData());
    }
}
