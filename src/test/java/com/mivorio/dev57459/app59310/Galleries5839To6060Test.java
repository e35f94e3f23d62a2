/*
 * Robolectric tests that run six galleries through one helper, run: dashboard row, grid, viewer,
 * swipe, captions, shares and double-tap zoom. Two focused tests cover the wallpaper-changed
 * receivers of every grid and viewer, and the two-finger fallback of GestureTouchHandler. Each
 * step builds the next activity from the intent the previous one started, and startFor creates
 * whatever class that intent names. Touch input is built from MotionEvents that share a down time,
 * so gestures arrive as sequences. ShadowLooper idling lets posted work and animations run before
 * each assertion. The galleries name their wallpaper flag differently, so the wallpaper test sets
 * each one by its own name.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivorio.dev57459.app59310.GalleryChecks.assertColour;
import static com.mivorio.dev57459.app59310.GalleryChecks.assertShares;
import static com.mivorio.dev57459.app59310.GalleryChecks.chooseShare;
import static com.mivorio.dev57459.app59310.GalleryChecks.page;
import static com.mivorio.dev57459.app59310.GalleryChecks.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Galleries 5839, 6054, 6057, 6058, 6059 and 6060, each run from the dashboard as a user would:
 * grid, viewer, captions, share and zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class Galleries5839To6060Test {

    @Test
    public void gallery5839() throws Exception {
        // One colour for each photo, in order, as assertColour expects them.
        run("Gallery5839", "TBA", 0xff0000, 0xff8000, 0xffff00);
    }

    @Test
    public void gallery6054() throws Exception {
        run("Gallery6054", "Sample Gallery", 0x00c000, 0x008080, 0x00ffff);
    }

    @Test
    public void gallery6057() throws Exception {
        run("Gallery6057", "Apartment 303", 0x0000ff, 0x400080, 0xc000c0);
    }

    @Test
    public void gallery6058() throws Exception {
        run("Gallery6058", "Apartment 304", 0xff00a0, 0xffa0c0, 0x804000);
    }

    @Test
    public void gallery6059() throws Exception {
        run("Gallery6059", "Apartment 402", 0x808000, 0x80ff00, 0x000080);
    }

    @Test
    public void gallery6060() throws Exception {
        run("Gallery6060", "Apartment 404", 0x800000, 0x808080, 0xff8080);
    }

    /**
     * A wallpaper change reported while the screen waits for one is confirmed once and ends the
     * wait; any other change shows nothing.
     */
    @Test
    public void wallpaperReceiversConfirmOnlyTheirOwnRequest() {
        // All twelve screens are started before any broadcast, since the test expects each of them
        // to answer it.
        Gallery5839_Index i5839 = start(Gallery5839_Index.class);
        Gallery6054_Index i6054 = start(Gallery6054_Index.class);
        Gallery6057_Index i6057 = start(Gallery6057_Index.class);
        Gallery6058_Index i6058 = start(Gallery6058_Index.class);
        Gallery6059_Index i6059 = start(Gallery6059_Index.class);
        Gallery6060_Index i6060 = start(Gallery6060_Index.class);
        Gallery5839 v5839 = start(Gallery5839.class);
        Gallery6054 v6054 = start(Gallery6054.class);
        Gallery6057 v6057 = start(Gallery6057.class);
        Gallery6058 v6058 = start(Gallery6058.class);
        Gallery6059 v6059 = start(Gallery6059.class);
        Gallery6060 v6060 = start(Gallery6060.class);
        // With no flag set, the broadcast must show no toast.
        broadcastWallpaperChanged(i5839);
        assertNull(ShadowToast.getLatestToast());

        // The flags differ in name from class to class, but each marks a pending wallpaper
        // request.
        i5839.isSettingWallpaper = true;
        i6054.wallpaperBusy = true;
        i6057.settingWallpaper = true;
        i6058.wallpaperPending = true;
        i6059.wallpaperPending = true;
        i6060.settingWallpaper = true;
        v5839.isSettingWallpaper = true;
        v6054.wallpaperBusy = true;
        v6057.settingWallpaper = true;
        v6058.wallpaperPending = true;
        v6059.wallpaperPending = true;
        v6060.settingWallpaper = true;
        // One broadcast must reach all twelve screens: each shows the confirmation and clears its
        // flag, giving 12 toasts.
        broadcastWallpaperChanged(i5839);
        assertEquals(12, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(i5839.isSettingWallpaper || i6054.wallpaperBusy || i6057.settingWallpaper
                || i6058.wallpaperPending || i6059.wallpaperPending || i6060.settingWallpaper
                || v5839.isSettingWallpaper || v6054.wallpaperBusy || v6057.settingWallpaper
                || v6058.wallpaperPending || v6059.wallpaperPending || v6060.settingWallpaper);
    }

    /**
     * The two-finger handler of platforms without ScaleGestureDetector holds back a pinch that
     * starts in the screen's edge band, and lets go of it when a finger lifts.
     */
    @Test
    public void twoFingerPinchHeldAtTheEdgeEndsWhenAFingerLifts() {
        // The events below go straight to the handler, not through a view.
        GestureTouchHandler handler = new GestureTouchHandler(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        // First finger down at (2, 200), inside the left edge band.
        handler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 200, 0));
        // OR-ing 0x100 puts pointer index 1 into the action, so the finger at (150, 200) is the
        // one going down or lifting.
        handler.onTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | 0x100));
        // The pinch began in the edge band, so it must not scale yet.
        assertFalse(handler.isScaling());
        handler.onTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | 0x100));
        // After the second finger lifts, a one-finger move must still not scale, so the held pinch
        // has ended rather than resumed.
        handler.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 3, 210, 0));
        assertFalse(handler.isScaling());
    }

    /** One finger in the left edge band at (2, 200) and one at (150, 200). */
    private static MotionEvent twoFingers(long t, int action) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? 2 : 150;
            at[i].y = 200;
            at[i].pressure = 1;
        }
        // Two pointers, with meta and button state 0, precision 1 on both axes, and zero device
        // id, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void run(String gallery, String title, int... colours) throws Exception {
        String pkg = getClass().getPackage().getName();
        // Asset folder the shares must name; Gallery6054, for example, gives
        // Gallery6054/gallery_59310_57459_6054/.
        String folder = gallery + "/gallery_59310_57459_" + gallery.substring(7) + "/";

        // The dashboard lists the gallery under its viewer's title and opens its grid.
        MivorioDashboardActivity dashboard = start(MivorioDashboardActivity.class);
        Resources res = dashboard.getResources();
        // The row is found by class name in activity_classes, and the same row of activity_titles
        // must hold the title, so the two arrays must stay parallel.
        int row = Arrays.asList(res.getStringArray(R.array.activity_classes)).indexOf(gallery + "_Index");
        assertEquals(title, res.getStringArray(R.array.activity_titles)[row]);
        dashboard.getListView().performItemClick(null, row, row);
        Intent toIndex = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(pkg + "." + gallery + "_Index", toIndex.getComponent().getClassName());

        // The grid shows each of the gallery's own photos.
        Activity index = startFor(toIndex);
        GridView grid = (GridView) index.findViewById(R.id.gridview);
        // Waits until all three cells exist and each thumbnail has a drawable.
        settle(() -> grid.getChildCount() == 3 && thumbnail(grid, 0).getDrawable() != null
                && thumbnail(grid, 1).getDrawable() != null && thumbnail(grid, 2).getDrawable() != null);
        assertEquals(colours.length, grid.getChildCount());
        for (int i = 0; i < colours.length; i++) {
            // A zero width would mean the cell was never laid out; startFor makes the activity
            // visible so it is.
            assertTrue(thumbnail(grid, i).getWidth() > 0);
            assertColour(colours[i], thumbnail(grid, i));
        }

        // The grid's long-press menu shares the pressed photo.
        grid.showContextMenuForChild(grid.getChildAt(2));
        chooseShare();
        assertShares(index, folder + "photo_3.jpg");

        // A tapped thumbnail opens the viewer on that photo, with its title and caption.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent toViewer = shadowOf(index).getNextStartedActivity();
        assertEquals(pkg + "." + gallery, toViewer.getComponent().getClassName());
        Activity viewer = startFor(toViewer);
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
        // Waits until the viewer has all three pages and each photo has a drawable.
        settle(() -> pager.getChildCount() == 3 && photo(pager, 0).getDrawable() != null
                && photo(pager, 1).getDrawable() != null && photo(pager, 2).getDrawable() != null);
        View bar = viewer.findViewById(R.id.actionbar);
        // Child 1 of the bar holds the title text.
        assertEquals(title, ((TextView) ((android.view.ViewGroup) bar).getChildAt(1)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertPage(pager, 1, gallery, colours[1]);

        // A swipe moves to the next photo.
        swipe(pager);
        assertEquals(2, pager.getCurrentItem());
        assertPage(pager, 2, gallery, colours[2]);

        // The captions button hides and shows the captions on every page.
        viewer.findViewById(R.id.item_refresh).performClick();
        // A second of idle time lets any caption animation finish before the visibility checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertCaptions(pager, View.GONE);
        viewer.findViewById(R.id.item_refresh).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertCaptions(pager, View.VISIBLE);

        // Share from the bar, the options menu and the photo's long-press menu.
        viewer.findViewById(R.id.item_share).performClick();
        assertShares(viewer, folder + "photo_3.jpg");
        // clickMenuItem returns whether the menu handled the id.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertShares(viewer, folder + "photo_3.jpg");
        PhotoPagerImageView photo = photo(pager, 2);
        assertTrue(photo.performLongClick());
        chooseShare();
        assertShares(viewer, folder + "photo_3.jpg");

        // A fling whose down the photo never saw, as newer platforms may report it, is ignored.
        long t = SystemClock.uptimeMillis();
        // Moves and an up with no down first; the scale must stay at 1.
        touch(photo, t, t, MotionEvent.ACTION_MOVE, 10, 10);
        touch(photo, t, t + 10, MotionEvent.ACTION_MOVE, 110, 10);
        touch(photo, t, t + 20, MotionEvent.ACTION_UP, 210, 10);
        assertEquals(1f, photo.getScale(), 0f);

        // Double taps zoom the photo in, up to its largest zoom, and then back out.
        doubleTap(photo);
        // After one double tap, the pager reports that it is zoomed.
        assertTrue(pager.isZoomed());
        doubleTap(photo);
        // The second double tap reaches the largest zoom, and the third returns to scale 1.
        assertEquals(photo.getMaxZoom(), photo.getScale(), 0f);
        doubleTap(photo);
        assertEquals(1f, photo.getScale(), 0f);
    }

    private static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Starts the activity an intent names, as the system would. */
    private static Activity startFor(Intent intent) throws ClassNotFoundException {
        // Takes the class name from the intent's component, so the activity built is the one the
        // app asked for.
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so views get real sizes.
        return Robolectric.buildActivity(target, intent).setup().visible().get();
    }

    private static ImageView thumbnail(GridView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static PhotoPagerImageView photo(PhotoViewPager pager, int position) {
        return (PhotoPagerImageView) page(pager, position).findViewById(R.id.photo);
    }

    private static void broadcastWallpaperChanged(Activity activity) {
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // caller asserts.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    private static void assertPage(PhotoViewPager pager, int position, String gallery, int colour)
            throws InterruptedException {
        Resources res = pager.getResources();
        String pkg = pager.getContext().getPackageName();
        // Titles and captions are looked up by name, such as Gallery6054_photo_titles, so each
        // gallery needs both arrays.
        String[] titles = res.getStringArray(res.getIdentifier(gallery + "_photo_titles", "array", pkg));
        String[] captions = res.getStringArray(res.getIdentifier(gallery + "_photo_captions", "array", pkg));
        View page = page(pager, position);
        assertEquals(titles[position], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(captions[position], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertColour(colour, photo(pager, position));
    }

    private static void assertCaptions(PhotoViewPager pager, int visibility) {
        // All three pages must be attached, so that no page escapes the check.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.photo_caption_panel).getVisibility());
        }
    }

    private static void swipe(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        int width = pager.getWidth();
        // Starts at 80% of the width and moves 6% left every 10 ms, ten times, ending at 0.8 -
        // 0.06 × 10 = 0.2 of the width.
        touch(pager, t, t, MotionEvent.ACTION_DOWN, width * .8f, y);
        for (int i = 1; i <= 10; i++) {
            touch(pager, t, t + i * 10, MotionEvent.ACTION_MOVE, width * (.8f - .06f * i), y);
        }
        touch(pager, t, t + 110, MotionEvent.ACTION_UP, width * .2f, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, t + 20, MotionEvent.ACTION_UP, x, y);
        // The second tap comes 80 ms after the first, and each tap lasts 20 ms, well inside the
        // platform's double-tap timeout.
        touch(view, t + 80, t + 80, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 80, t + 100, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // Single-pointer event, recycled after dispatch because MotionEvents are pooled.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
