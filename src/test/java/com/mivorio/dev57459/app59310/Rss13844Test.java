/*
 * Tests the news screen end to end against an HTTP server on loopback. A Resources shadow points
 * the feed-address string at that server, and each test fills a map with the feed and image bytes
 * to serve. The screen's fetch runs by handing its started service intent to RssService on the
 * test thread. Idling the main looper then lets the list, the header label and the toasts update
 * before they are read. The tests cover list order, dates, summaries, thumbnails, pull and bar
 * refresh, failed reads and downloads, item actions, date formatting, and how stored rows resolve
 * links and fill empty fields.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Native graphics mode uses real bitmap encoding and decoding, so the green JPEG decodes back to
 * green pixels; the Config line installs the FeedAddress shadow for every test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Rss13844Test.FeedAddress.class)
public class Rss13844Test {

    /** The feed's address resource reads as the loopback server's feed; every other string as it is. */
    @Implements(Resources.class)
    public static class FeedAddress extends ShadowResources {
        /**
         * Static because Robolectric creates the shadow instances, not the test; each test sets it
         * to its own server's feed address.
         */
        static String url;
        @RealObject Resources real;

        @Implementation
        protected String getString(int id) {
            // Every other id goes through the direct, unshadowed getString, so ordinary strings
            // keep their values.
            return id == R.string.Rss13844_feed_url ? url : reflector(ResourcesDirect.class, real).getString(id);
        }
    }

    /**
     * A reflector interface whose Direct method calls the real Resources.getString; calling
     * real.getString instead would come back into this shadow.
     */
    @ForType(Resources.class)
    interface ResourcesDirect {
        @Direct String getString(int id);
    }

    /**
     * Path-to-body map shared with the server's handler thread, hence the concurrent map; tests
     * add and clear entries between fetches.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port on loopback; base records that port once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // Served untyped: the desktop JVM's URL.getContent() turns image/* into an image
            // producer where Android hands back the stream.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // An unknown path answers 404 with -1 as the length, which tells HttpServer to send no
            // body; a known path sends exactly its bytes.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The feed always lives at /news/feed.xml on this server; serveFeed fills that path.
        FeedAddress.url = base + "/news/feed.xml";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each BASE placeholder in a feed becomes this server's address, so image URLs in the feed
     * reach the same server.
     */
    private void serveFeed(String xml) {
        served.put("/news/feed.xml", xml.replace("BASE", base).getBytes());
    }

    /**
     * Two RSS items in old-to-new document order, so newest-first sorting is visible. The newer
     * date is given in +0200, and the older item's thumbnail is served as non-image bytes. The
     * newer description repeats a 12-character sentence 40 times, 480 characters, which is past
     * the 300 the list shows.
     */
    private static final String RSS = "<?xml version=\"1.0\"?>"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>News</title>"
            + "<item><title>Older</title><link>http://example.org/older</link>"
            + "<pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate>"
            + "<description>&lt;p&gt;Old &lt;b&gt;news&lt;/b&gt;&lt;/p&gt;</description>"
            + "<media:thumbnail url=\"BASE/broken.jpg\"/></item>"
            + "<item><title>Newer</title><link>http://example.org/newer</link>"
            + "<pubDate>Tue, 02 Jan 2024 12:00:00 +0200</pubDate>"
            + "<description>&lt;p&gt;" + "Long story. ".repeat(40) + "&lt;/p&gt;</description>"
            + "<enclosure url=\"BASE/green.jpg\" type=\"image/jpeg\"/></item>"
            + "</channel></rss>";

    /**
     * An Atom feed with one entry, using updated and summary in place of pubDate and description.
     */
    private static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
            + "<title>News</title>"
            + "<entry><title>Atom entry</title><link href=\"http://example.org/atom\"/>"
            + "<updated>2024-02-01T08:00:00Z</updated><summary>In brief</summary></entry>"
            + "</feed>";

    /** Opens the feed section from the dashboard; it starts fetching its empty list at once. */
    private Rss13844 openFromDashboard() {
        MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
        String[] titles = dashboard.getResources().getStringArray(R.array.activity_titles);
        // The News row is found by its title; its click must start the intent from which the
        // screen under test is built.
        shadowOf(dashboard.getListView()).performItemClick(Arrays.asList(titles).indexOf("News"));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(Rss13844.class, started).setup().get();
    }

    /** Runs the service that the screen started, as the platform would, and lets the screen hear the end. */
    private static void runStartedService(Rss13844 activity) {
        // Fails unless the screen's next started service is RssService.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(RssService.class.getName(), intent.getComponent().getClassName());
        ServiceController<RssService> service = Robolectric.buildService(RssService.class, intent).create();
        // Calling onHandleIntent directly runs the fetch synchronously on the test thread, so the
        // server has been read and the items stored before the next line runs.
        service.get().onHandleIntent(intent);
        service.destroy();
        // One second of main-looper time lets the service's end reach the screen and the list
        // reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView list(Rss13844 activity) {
        return activity.refreshView.getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String headerLabel(Rss13844 activity) {
        return ((TextView) activity.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    /**
     * Joins the titles of the list's child rows, each followed by ';', for example "Newer;Older;".
     */
    private static String titles(Rss13844 activity) {
        ListView list = list(activity);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(text(list.getChildAt(i), R.id.rss_item_title)).append(';');
        }
        return titles.toString();
    }

    /**
     * A 16 x 16 all-green picture encoded as JPEG at quality 90; JPEG shifts colours slightly, so
     * the thumbnail check below allows some margin.
     */
    private static byte[] greenJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Drags straight down from y = 10 to y = 610 in ten 60 px steps over 120 ms, a 600 px pull
     * from near the top of the list.
     */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 610, 0));
    }

    @Test
    public void opensFromDashboardAndListsTheFeedNewestFirstWithoutDuplicates() {
        serveFeed(RSS);
        served.put("/green.jpg", greenJpeg());
        served.put("/broken.jpg", "not an image".getBytes());
        Rss13844 activity = openFromDashboard();
        // The header reads Loading… as soon as the screen opens, before the service has run.
        assertEquals("Loading…", headerLabel(activity));
        runStartedService(activity);

        // The newer item comes first even though it is second in the feed.
        assertEquals("Newer;Older;", titles(activity));
        View newer = list(activity).getChildAt(0);
        // 12:00 at +0200 is stored and shown as 10:00 UTC.
        assertEquals("2024-01-02 10:00:00", text(newer, R.id.rss_item_date));
        String summary = text(newer, R.id.rss_item_summary);
        // The 480-character text is cut to 300 characters.
        assertEquals(300, summary.length());
        assertTrue(summary.startsWith("Long story. Long story."));
        ImageView thumb = (ImageView) newer.findViewById(R.id.rss_item_thumb);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        int pixel = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(2, 2);
        // Reads a pixel of the decoded thumbnail: the green byte must be above 0xF0 and the red
        // byte below 0x10, which allows for JPEG error.
        assertTrue(Integer.toHexString(pixel), (pixel & 0xFF00) > 0xF000 && (pixel & 0xFF0000) < 0x100000);

        View older = list(activity).getChildAt(1);
        assertEquals("2024-01-01 10:00:00", text(older, R.id.rss_item_date));
        // The older description's HTML markup is stripped to plain text for the summary.
        assertEquals("Old news", text(older, R.id.rss_item_summary));
        // The thumbnail that cannot be decoded is left out.
        assertEquals(View.GONE, older.findViewById(R.id.rss_item_thumb).getVisibility());
        // Once loading ends, the header returns to its pull prompt.
        assertEquals("Pull to refresh…", headerLabel(activity));

        // The bar's refresh action fetches the same feed again: no item shows twice.
        activity.findViewById(R.id.item_refresh).performClick();
        // The bar button enters the same loading state that a pull does.
        assertEquals("Loading…", headerLabel(activity));
        runStartedService(activity);
        assertEquals("Newer;Older;", titles(activity));
    }

    @Test
    public void pullingRefreshesAndAFailedFeedKeepsTheListAndTellsTheUser() {
        serveFeed(RSS);
        Rss13844 activity = openFromDashboard();
        runStartedService(activity);

        // The second fetch serves Atom from the same address.
        serveFeed(ATOM);
        pull(activity.refreshView);
        assertEquals("Loading…", headerLabel(activity));
        runStartedService(activity);
        // The Atom entry replaces the two RSS items instead of being added to them.
        assertEquals("Atom entry;", titles(activity));
        assertEquals("2024-02-01 08:00:00", text(list(activity).getChildAt(0), R.id.rss_item_date));
        assertEquals("In brief", text(list(activity).getChildAt(0), R.id.rss_item_summary));

        // An HTML page downloads fine but is not a feed, so the read-failure toast shows and the
        // list stays as it was.
        serveFeed("<html><body>Moved</body></html>");
        pull(activity.refreshView);
        runStartedService(activity);
        assertEquals("The news could not be read.", ShadowToast.getTextOfLatestToast());
        assertEquals("Atom entry;", titles(activity));
        assertEquals("Pull to refresh…", headerLabel(activity));

        // With nothing served, the feed path answers 404, which gives the download-failure toast
        // instead.
        served.clear();
        activity.findViewById(R.id.item_refresh).performClick();
        runStartedService(activity);
        assertEquals("The news could not be downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("Atom entry;", titles(activity));
        assertEquals("Pull to refresh…", headerLabel(activity));
    }

    /**
     * Long-presses the first row, checks the three-entry dialog and returns whatever the chosen
     * entry starts: 0 shows the content, 1 opens the link in the app and 2 hands it to a browser.
     */
    private static Intent chooseAction(Rss13844 activity, int choice) {
        list(activity).getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("Show content", choices.getAdapter().getItem(0));
        shadowOf(choices).performItemClick(choice);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapShowsContentAndLongPressOffersContentLinkInAppAndBrowser() {
        serveFeed(RSS);
        Rss13844 activity = openFromDashboard();
        runStartedService(activity);

        // A plain tap on the second row opens that row's content.
        shadowOf(list(activity)).performItemClick(1);
        RSSContentActivity page = Robolectric.buildActivity(RSSContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Older", barTitle(page));
        // The escaped description reaches the page as HTML markup.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("Old <b>news</b>"));

        page = Robolectric.buildActivity(RSSContentActivity.class, chooseAction(activity, 0)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView1);
        assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
        // The content is loaded with the item's link as its base URL.
        assertEquals("http://example.org/newer", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Long story."));
        // Progress shows while the page loads.
        ProgressBar progress = findProgress((ViewGroup) page.findViewById(R.id.actionbar));
        // The WebViewClient callbacks are called directly, since no real page load happens here.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.org/newer", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.org/newer");
        assertEquals(View.GONE, progress.getVisibility());

        page = Robolectric.buildActivity(RSSContentActivity.class, chooseAction(activity, 1)).setup().get();
        assertEquals("Newer", barTitle(page));
        assertEquals("http://example.org/newer", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        Intent browser = chooseAction(activity, 2);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/newer", browser.getDataString());
    }

    /**
     * The title is the action bar's second child.
     */
    private static String barTitle(RSSContentActivity page) {
        return ((TextView) ((ViewGroup) page.findViewById(R.id.actionbar)).getChildAt(1)).getText().toString();
    }

    /**
     * Returns the bar's first direct ProgressBar child, or null if it has none.
     */
    private static ProgressBar findProgress(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void feedDatesTakeTheStoredFormInUtc() {
        // Surrounding whitespace is ignored and the +0200 offset is converted to UTC; text that is
        // not a date gives defaultDate().
        assertEquals("2024-01-02 10:00:00", DateUtils.formatDate(" Tue, 02 Jan 2024 12:00:00 +0200 "));
        assertEquals(DateUtils.defaultDate(), DateUtils.formatDate("last Tuesday"));
    }

    /**
     * Runs RssService directly with the feed address and a channel id, then returns that channel's
     * stored rows ordered by _id; the caller must close the cursor.
     */
    private static Cursor storeFeed(long channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class)
                .putExtra(RssService.EXTRA_URL, FeedAddress.url).putExtra(RssService.EXTRA_CHANNEL_ID, channelId);
        ServiceController<RssService> service = Robolectric.buildService(RssService.class, intent).create();
        service.get().onHandleIntent(intent);
        service.destroy();
        return RuntimeEnvironment.getApplication().getContentResolver().query(FeedContract.ITEMSURI, null,
                "channel_id = ?", new String[] { String.valueOf(channelId) }, "_id");
    }

    /**
     * Reads a named column from one row; getColumnIndexOrThrow throws if the column is missing.
     */
    private static String column(Cursor rows, int row, String name) {
        rows.moveToPosition(row);
        return rows.getString(rows.getColumnIndexOrThrow(name));
    }

    @Test
    public void linksResolveAgainstXmlBaseAndEncodedContentFillsEmptyFields() {
        // The feed's xml:base and each entry's own xml:base combine: a relative entry base adds to
        // the feed's, an absolute one replaces it, and an absolute link ignores both.
        serveFeed("<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:base=\"http://example.org/blog/\">"
                + "<entry xml:base=\"posts/\"><title>Relative</title><link href=\"one.html\"/>"
                + "<link rel=\"enclosure\" href=\"/one.mp3\"/></entry>"
                + "<entry xml:base=\"https://cdn.example.org/a/\"><title>Absolute base</title><link href=\"two.html\"/></entry>"
                + "<entry xml:base=\"posts/\"><title>Https link</title><link href=\"https://example.org/three\"/></entry>"
                + "</feed>");
        Cursor rows = storeFeed(1);
        // Three entries give three rows.
        assertEquals(3, rows.getCount());
        assertEquals("http://example.org/blog/posts/one.html", column(rows, 0, "link"));
        assertEquals("http://example.org/blog/posts/one.mp3", column(rows, 0, "media_link"));
        assertEquals("https://cdn.example.org/a/two.html", column(rows, 1, "link"));
        assertEquals("https://example.org/three", column(rows, 2, "link"));
        rows.close();

        // The first item's description is empty and its content:encoded is CDATA; the second item
        // has both fields.
        serveFeed("<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + "<item><title>Encoded</title><description></description>"
                + "<content:encoded><![CDATA[<p>Whole <i>story</i></p>]]></content:encoded></item>"
                + "<item><title>Own summary</title><description>Brief</description>"
                + "<content:encoded>Long</content:encoded></item></channel></rss>");
        rows = storeFeed(1);
        // Feeding channel 1 again leaves two rows, so the earlier three rows have been replaced.
        assertEquals(2, rows.getCount());
        // The empty description takes the encoded content.
        assertEquals("<p>Whole <i>story</i></p>", column(rows, 0, "description"));
        assertEquals("<p>Whole <i>story</i></p>", column(rows, 0, "content"));
        // The summary is that content with its tags removed.
        assertEquals("Whole story", column(rows, 0, "summary"));
        // A description that is already present is kept, while content still takes
        // content:encoded.
        assertEquals("Brief", column(rows, 1, "description"));
        assertEquals("Long", column(rows, 1, "content"));
        rows.close();
    }
}
