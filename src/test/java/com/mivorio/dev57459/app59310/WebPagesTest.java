/*
 * Drives the web page and custom page sections, each opened from the dashboard. The tests check
 * the loaded URL, the action bar, the ad area, loading state, the back key, external links and the
 * section dropdown. openFromDashboard and find are shared with SectionScreensTest. Page events are
 * produced by calling the WebView's own WebViewClient directly, and started intents are taken off
 * the shadow's queue, one per getNextStartedActivity call.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The web page and the custom page sections, each started from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Each class needs webView1, a row in activity_classes and a <SimpleName>_webview_content
     * string, because the tests look up all three by class.
     */
    private static final Class<?>[] PAGES = {Website47582.class, Custompage36071.class, Custompage25428.class};

    /**
     * Clicks the dashboard row whose index in activity_classes matches the class's simple name and
     * checks that exactly that class was started. It then builds the section from the recorded
     * intent so its extras arrive, and idles the main looper so work posted during setup has run.
     */
    static Activity openFromDashboard(Class<?> section) {
        MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
        String[] classes = dashboard.getResources().getStringArray(R.array.activity_classes);
        int position = java.util.Arrays.asList(classes).indexOf(section.getSimpleName());
        dashboard.getListView().performItemClick(null, position, position);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(section.getName(), started.getComponent().getClassName());
        Activity page = (Activity) Robolectric.buildActivity(section.asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Depth-first, pre-order search that tests the view itself first. It returns the first match,
     * or null when nothing in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.webView1);
    }

    @Test
    public void pageLoadsWithItsSectionSelectedAndAnAdBelow() {
        for (Class<?> section : PAGES) {
            Activity page = openFromDashboard(section);
            // For Website47582, the expected URL is the string resource named
            // Website47582_webview_content, looked up by name at run time.
            assertEquals(page.getString(page.getResources().getIdentifier(section.getSimpleName() + "_webview_content", "string", page.getPackageName())),
                    shadowOf(webView(page)).getLastLoadedUrl());
            Spinner dropdown = find(page.findViewById(R.id.actionbar), Spinner.class);
            // The dropdown must start on the index that ActionBarHelper reports for the current
            // section.
            assertEquals(ActionBarHelper.getActivityIndex(page), dropdown.getSelectedItemPosition());
            LinearLayout content = (LinearLayout) page.findViewById(R.id.contentLayout);
            // The ad block is expected as the content layout's last child.
            View ad = content.getChildAt(content.getChildCount() - 1);
            assertTrue(ad.findViewById(R.id.adView) != null);
            // No ad is served, so the promo takes its place and opens the maker's site.
            View promo = ad.findViewById(R.id.mivorio_ad);
            assertEquals(View.VISIBLE, promo.getVisibility());
            promo.performClick();
            assertEquals("http://www.mivorio.com", shadowOf(page).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Native graphics mode measures text with real fonts. The bar height check (under 80 pixels)
     * and the one-line title check depend on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barButtonsSayWhatTheyDoAndGoHomeReloadOrOpenTheMenu() {
        for (Class<?> section : PAGES) {
            Activity page = openFromDashboard(section);
            assertTrue(page.findViewById(R.id.actionbar).getHeight() < 80);
            assertEquals("Refresh", ((Button) page.findViewById(R.id.item_refresh)).getText().toString());
            page.findViewById(R.id.actionbar_home).performClick();
            Intent home = shadowOf(page).getNextStartedActivity();
            assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
            // Only the CLEAR_TOP bit is tested, so other flags may be set alongside it.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            page.findViewById(R.id.item_refresh).performClick();
            // Each pass opens a fresh page, so a count of one means exactly one reload per click.
            assertEquals(1, shadowOf(webView(page)).getReloadInvocations());

            ViewGroup bar = (ViewGroup) page.findViewById(R.id.actionbar);
            Button menu = (Button) bar.getChildAt(bar.getChildCount() - 1);
            assertEquals("Menu", menu.getText().toString());
            menu.performClick();
            ShadowLooper.idleMainLooper();
            // The menu opens as its own window. The newest view held by the window manager is
            // taken as the popup, and its visible texts are joined in order.
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
            assertEquals("About;Preferences;", texts(windows.get(windows.size() - 1)));
        }
        // A viewer's bar keeps its title on one row beside Home, Labels, Share and Menu.
        Activity viewer = Robolectric.buildActivity(Gallery2444.class, new Intent().putExtra("index_position", 0)).setup().get();
        ShadowLooper.idleMainLooper();
        View bar = viewer.findViewById(R.id.actionbar);
        ArrayList<View> title = new ArrayList<>();
        bar.findViewsWithText(title, "Apartment 301", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) title.get(0)).getLineCount());
        assertTrue(bar.getHeight() < 80);
        assertEquals("Home;Apartment 301;Labels;Share;Menu;", texts(bar));
        // News has no options menu, so its bar offers none.
        assertEquals("Home;News;Refresh;", texts(openFromDashboard(Rss13844.class).findViewById(R.id.actionbar)));
    }

    /** The texts shown in a view, in order. */
    private static String texts(View view) {
        // An invisible view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView, buttons included, ends the walk: its non-empty text plus a semicolon is
        // returned without looking further. A bar holding a Home button, an empty TextView and a
        // hidden view gives "Home;".
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + ";" : "";
        StringBuilder texts = new StringBuilder();
        // A view that is not a group leaves the loop at once and yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void loadingShowsProgressAndDisablesRefresh() {
        for (Class<?> section : PAGES) {
            Activity page = openFromDashboard(section);
            WebViewClient client = shadowOf(webView(page)).getWebViewClient();
            ProgressBar progress = find(page.findViewById(R.id.actionbar), ProgressBar.class);
            // The URL is arbitrary, since only the callbacks matter. Between start and finish the
            // bar must show progress with Refresh disabled, and finishing must reverse both while
            // the bar stays visible.
            client.onPageStarted(webView(page), "file:///android_asset/x.html", null);
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertFalse(page.findViewById(R.id.item_refresh).isEnabled());
            client.onPageFinished(webView(page), "file:///android_asset/x.html");
            assertEquals(View.GONE, progress.getVisibility());
            assertTrue(page.findViewById(R.id.item_refresh).isEnabled());
            assertEquals(View.VISIBLE, page.findViewById(R.id.actionbar).getVisibility());
        }
    }

    @Test
    public void backWalksThePageHistoryBeforeLeaving() {
        for (Class<?> section : PAGES) {
            Activity page = openFromDashboard(section);
            // With history available, back must step the WebView back once and leave the activity
            // open.
            shadowOf(webView(page)).setCanGoBack(true);
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
            assertFalse(page.isFinishing());
            shadowOf(webView(page)).setCanGoBack(false);
            // The count staying at one shows that, without history, the key is no longer spent on
            // page history.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        }
    }

    @Test
    public void telAndMailtoLinksGoToOtherApps() {
        for (Class<?> section : PAGES) {
            Activity page = openFromDashboard(section);
            WebViewClient client = shadowOf(webView(page)).getWebViewClient();
            // true means the WebView does not load the tel URL itself. A dial intent with the same
            // URI is started instead.
            assertTrue(client.shouldOverrideUrlLoading(webView(page), "tel:+6638000000"));
            Intent dial = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+6638000000", dial.getDataString());
            // The return value is not checked here, only that an intent carrying the same mailto
            // URI was started.
            client.shouldOverrideUrlLoading(webView(page), "mailto:info@example.com");
            assertEquals("mailto:info@example.com", shadowOf(page).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void dropdownOpensAnotherSectionAndIgnoresTheCurrentOne() {
        Activity page = openFromDashboard(Website47582.class);
        Spinner dropdown = find(page.findViewById(R.id.actionbar), Spinner.class);
        int current = dropdown.getSelectedItemPosition();
        // Choosing the entry already selected must start nothing. Idling runs any selection
        // callback posted to the main looper.
        dropdown.setSelection(current);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());

        // The entry after the website is Custompage36071. After starting it, the dropdown must
        // return to the current section.
        dropdown.setSelection(current + 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Custompage36071.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(current, dropdown.getSelectedItemPosition());
    }

    @Test
    public void mivorioPromoWithoutABrowserSaysSo() {
        Activity page = openFromDashboard(Custompage36071.class);
        // With no browser registered, the start throws, and the promo must answer with the error
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.mivorio_ad).performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
    }
}
