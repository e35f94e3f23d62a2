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
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;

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

    private static void noViewers() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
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
        map.webView.scrollTo(120, 340);

        Configuration landscape = new Configuration(map.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        map = controller.configurationChange(landscape).get();
        assertEquals(0, map.webView.getScrollY());
        // Turned back before the page has loaded: the position still waiting is kept.
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        map = controller.configurationChange(landscape).get();
        assertEquals(0, map.webView.getScrollY());
        shadowOf(map.webView).getWebViewClient().onPageFinished(map.webView, "file:///android_asset/map6024.html");
        assertEquals(120, map.webView.getScrollX());
        assertEquals(340, map.webView.getScrollY());
    }

    @Test
    public void eachAboutRowOpensItsLink() {
        Activity about = WebPagesTest.openFromDashboard(About1781.class);
        int[] rows = {R.id.about1781_website, R.id.about1781_email, R.id.about1781_phone, R.id.about1781_address, R.id.about1781_store};
        int[] links = {R.string.About1781_website_url, R.string.About1781_email_url, R.string.About1781_phone_url,
                R.string.About1781_address_url, R.string.About1781_store_url};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(about.getString(links[i]), opened.getDataString());
        }
    }

    @Test
    public void aboutRowWithoutAnAppForItsLinkSaysSo() {
        Activity about = WebPagesTest.openFromDashboard(About1781.class);
        noViewers();
        about.findViewById(R.id.about1781_phone).performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
