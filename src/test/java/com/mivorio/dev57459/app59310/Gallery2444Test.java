/*
 * Tests the apartment photo gallery under Robolectric. A dashboard row opens a thumbnail grid, and
 * a thumbnail opens the swipeable viewer at that position. The tests check the viewer's captions,
 * sharing, zoom and page rebuilding through synthetic touches and clicks. Each viewer test starts
 * from openViewer, which waits on the image loader through GalleryChecks.settle before anything is
 * asserted. The touch helpers send MotionEvents to the pager, then run the main looper and draw
 * frames, because the pager only finishes a scroll as frames are drawn. Shares are checked by
 * GalleryChecks.assertShares, which reads the next started chooser, so each share test clicks once
 * and checks once.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.mivorio.dev57459.app59310.GalleryChecks.assertShares;
import static com.mivorio.dev57459.app59310.GalleryChecks.chooseShare;
import static com.mivorio.dev57459.app59310.GalleryChecks.page;
import static com.mivorio.dev57459.app59310.GalleryChecks.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric runs the activities, their loopers and the content provider inside the JVM, so every
 * wait below is an explicit idle of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery2444Test {
    /**
     * Asset folder of the four photos; the share tests expect positions 1, 2 and 3 to give
     * bedroom.jpg, kitchen.jpg and balcony.jpg.
     */
    private static final String FOLDER = "Gallery2444/gallery_59310_57459_2444/";

    /**
     * Starts the viewer at a page through the index_position extra and returns only once that
     * page's photo has a drawable, so no test reads a half-loaded page; settle fails the test if
     * the photo never arrives.
     */
    private static Gallery2444 openViewer(int position) throws InterruptedException {
        Gallery2444 viewer = Robolectric.buildActivity(Gallery2444.class,
                new Intent().putExtra("index_position", position)).setup().get();
        settle(() -> photo(viewer, position).getDrawable() != null);
        return viewer;
    }

    /**
     * Finds the photo view inside the page view that GalleryChecks.page returns for this position.
     */
    private static PhotoPagerImageView photo(Gallery2444 viewer, int position) {
        return (PhotoPagerImageView) page(viewer.pager, position).findViewById(R.id.photo);
    }

    private static String text(Gallery2444 viewer, int position, int id) {
        return ((TextView) page(viewer.pager, position).findViewById(id)).getText().toString();
    }

    private static boolean captionShown(Gallery2444 viewer, int position) {
        return page(viewer.pager, position).findViewById(R.id.photo_caption_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * Sends one single-pointer event; down is the gesture's start time and at is this event's
     * offset from it, so all events of one gesture share one down time.
     */
    private static void touch(View view, long down, long at, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, x, y, 0));
    }

    /**
     * Swipes horizontally at y = 200: a down, ten moves 10 ms apart each covering a tenth of the
     * distance, then an up at 110 ms; for 250 to 50 the moves land at x = 230, 210, and so on to
     * 50.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, 0, MotionEvent.ACTION_DOWN, fromX, 200);
        for (int i = 1; i <= 10; i++) {
            touch(view, t, i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 200);
        }
        touch(view, t, 110, MotionEvent.ACTION_UP, toX, 200);
        // Without this step the pager could still be mid-scroll when a test reads getCurrentItem.
        finishScroll(view);
    }

    /** Lets the pager's scroll finish: it moves on as frames of the window are drawn. */
    private static void finishScroll(View view) {
        // Advances the main looper's clock by a second, running posted and delayed work before any
        // frame is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = view.getRootView();
        // The bitmap matches the root view's size, so each draw covers the whole window; three
        // draws, each followed by an idle, give the scroll several frames to advance through.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Keeps the finger down for one second of looper time, longer than the platform's long-press
     * timeout, so the long-press fires before the up arrives.
     */
    private static void longPress(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, 0, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(view, t, 1000, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void dashboardEntryShowsTheGridAndAThumbnailOpensItsPhoto() throws Exception {
        MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
        // Finds the gallery's dashboard row by its title rather than by a fixed position; the
        // index serves as both position and id.
        int entry = Arrays.asList(dashboard.getResources().getStringArray(R.array.activity_titles)).indexOf("Apartment 301");
        dashboard.getListView().performItemClick(null, entry, entry);
        // The grid is built from the intent that the dashboard click started, so the test covers
        // the routing as well as the screen.
        Gallery2444_Index index = Robolectric.buildActivity(Gallery2444_Index.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) index.findViewById(R.id.gridview);
        assertEquals(4, grid.getChildCount());
        // Waits until every grid cell's thumbnail has a drawable, meaning the loader has finished
        // each one.
        settle(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
            }
            return true;
        });

        // Clicking position 2 must start the viewer at that position; the viewer is built from
        // exactly that started intent.
        shadowOf(grid).performItemClick(2);
        Intent open = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery2444.class.getName(), open.getComponent().getClassName());
        Gallery2444 viewer = Robolectric.buildActivity(Gallery2444.class, open).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Kitchen", text(viewer, 2, R.id.photo_title));
        assertEquals("Fitted kitchen with a fridge and a hob.", text(viewer, 2, R.id.photo_caption));
        // Captions start out visible on a fresh viewer.
        assertTrue(captionShown(viewer, 2));
        settle(() -> photo(viewer, 2).getDrawable() != null);
    }

    @Test
    public void swipingShowsTheNextPhotoWithTheSameCaptionState() throws Exception {
        Gallery2444 viewer = openViewer(0);
        // Hides the captions before swiping, so the test checks that the hidden state carries over
        // to other pages, not just the default.
        viewer.findViewById(R.id.item_refresh).performClick();
        // A right-to-left drag from x = 250 to 50 moves one page forward, from 0 to 1.
        drag(viewer.pager, 250, 50);
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Bedroom", text(viewer, 1, R.id.photo_title));
        assertFalse(captionShown(viewer, 1));
        // built after the swipe
        assertFalse(captionShown(viewer, 2));
    }

    @Test
    public void captionsButtonHidesAndShowsTheCaptionsOnEveryPage() throws Exception {
        Gallery2444 viewer = openViewer(1);
        View captions = viewer.findViewById(R.id.item_refresh);
        captions.performClick();
        // Idling lets the toggle reach the pages; the loop checks page 1 and both of its
        // neighbours.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) assertFalse(captionShown(viewer, i));
        captions.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) assertTrue(captionShown(viewer, i));
    }

    @Test
    public void shareButtonOffersTheCurrentPhoto() throws Exception {
        Gallery2444 viewer = openViewer(1);
        viewer.findViewById(R.id.item_share).performClick();
        assertShares(viewer, FOLDER + "bedroom.jpg");
    }

    @Test
    public void optionsMenuShareOffersTheCurrentPhoto() throws Exception {
        Gallery2444 viewer = openViewer(3);
        // PopupMenu is used only to obtain an empty Menu to pass to onCreateOptionsMenu.
        Menu menu = new PopupMenu(viewer, null).getMenu();
        viewer.onCreateOptionsMenu(menu);
        // The wallpaper item must be absent and share present before share is clicked.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertShares(viewer, FOLDER + "balcony.jpg");
    }

    @Test
    public void longPressMenuShareOffersTheCurrentPhoto() throws Exception {
        Gallery2444 viewer = openViewer(2);
        // Presses the middle of the pager; the viewer answers with a dialog whose single entry
        // chooseShare picks.
        longPress(viewer.pager, 160, 200);
        chooseShare();
        assertShares(viewer, FOLDER + "kitchen.jpg");
    }

    @Test
    public void gridLongPressShareOffersThePressedPhoto() throws Exception {
        // Built without an intent, since the index screen reads no extras here.
        Gallery2444_Index index = Robolectric.buildActivity(Gallery2444_Index.class).setup().get();
        GridView grid = (GridView) index.findViewById(R.id.gridview);
        // Long-clicking the fourth cell must offer that cell's photo.
        grid.getChildAt(3).performLongClick();
        chooseShare();
        assertShares(index, FOLDER + "balcony.jpg");
    }

    @Test
    public void doubleTapZoomsAndAZoomedPhotoPansInsteadOfChangingPage() throws Exception {
        Gallery2444 viewer = openViewer(1);
        PhotoPagerImageView photo = photo(viewer, 1);
        long t = SystemClock.uptimeMillis();
        // Two quick taps at one point: the second gesture starts 100 ms after the first, inside
        // the double-tap window, and each tap lasts 10 ms.
        touch(viewer.pager, t, 0, MotionEvent.ACTION_DOWN, 160, 200);
        touch(viewer.pager, t, 10, MotionEvent.ACTION_UP, 160, 200);
        touch(viewer.pager, t + 100, 0, MotionEvent.ACTION_DOWN, 160, 200);
        touch(viewer.pager, t + 100, 10, MotionEvent.ACTION_UP, 160, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Any scale above 1 counts as zoomed in.
        assertTrue(photo.getScale() > 1f);

        // Left edge of the drawn bitmap before the drag; panning the photo leftwards makes it
        // smaller.
        float left = photo.getBitmapRect().left;
        drag(viewer.pager, 250, 50);
        assertEquals(1, viewer.pager.getCurrentItem());
        // The same drag that turns a page in the swipe test only moves the zoomed photo here, and
        // the pager stays on page 1.
        assertTrue(photo.getBitmapRect().left < left);
    }

    @Test
    public void pinchZoomsThePhotoWithoutChangingPage() throws Exception {
        Gallery2444 viewer = openViewer(1);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers stay at y = 200 and start 200 px apart, at x = 60 and 260.
        at[0].y = at[1].y = 200;
        // Each step moves each finger 10 px outward, so at step 10 they sit at -40 and 360, 400 px
        // apart; that is twice the starting span, which has to show as a scale above 1.5.
        for (int step = 0; step <= 10; step++) {
            at[0].x = 60 - step * 10;
            at[1].x = 260 + step * 10;
            // At step 0 the second finger lands: ACTION_POINTER_DOWN carries its pointer index, 1,
            // in the action's index bits; every later step is a move of both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The first finger goes down alone first, because a gesture opens with ACTION_DOWN.
            if (step == 0) touch(viewer.pager, t, 0, MotionEvent.ACTION_DOWN, at[0].x, 200);
            // A two-pointer event with both finger ids and positions; the remaining arguments are
            // neutral meta, button, precision, device, edge, source and flag values.
            viewer.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + step * 10, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(photo(viewer, 1).getScale() > 1.5f);
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void captionStateSurvivesARotation() throws Exception {
        ActivityController<Gallery2444> controller = Robolectric.buildActivity(Gallery2444.class,
                new Intent().putExtra("index_position", 1)).setup();
        // Hides the captions before rotating, so the restored state differs from the default.
        controller.get().findViewById(R.id.item_refresh).performClick();
        // Switching to landscape and recreating rebuilds the activity the way a rotation does, so
        // the caption flag and the page must both survive the rebuild.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery2444 viewer = controller.get();
        assertFalse(viewer.captionVisible);
        assertEquals(1, viewer.pager.getCurrentItem());
        assertFalse(captionShown(viewer, 1));
    }

    @Test
    public void aPhotoLoadedBeforeShowsAtOnceWhenItsPageIsBuiltAgain() throws Exception {
        Gallery2444 viewer = openViewer(0);
        // Jumping from page 0 to page 3 moves far enough that page 0's fragment is dropped, as the
        // null check confirms.
        viewer.pager.setCurrentItem(3);
        finishScroll(viewer.pager);
        assertNull(viewer.adapter.getExistingFragment(0));
        // Coming back rebuilds page 0; there is no settle here, so the drawable must appear at
        // once from the photo loaded earlier.
        viewer.pager.setCurrentItem(0);
        finishScroll(viewer.pager);
        PhotoPagerImageView photo = photo(viewer, 0);
        assertNotNull(photo.getDrawable());
        // The bitmap fills the view's width to within half a pixel, showing that the reused photo
        // is laid out as well as set.
        assertEquals(photo.getWidth(), photo.getBitmapRect().width(), 0.5f);
    }

    @Test
    public void positionsOutOfRangeGiveNoPhoto() throws Exception {
        Gallery2444 viewer = openViewer(0);
        // Valid positions run from 0 to 3, so one below the range and one past its end both give
        // null.
        assertNull(viewer.createShareIntent(-1));
        assertNull(viewer.createShareIntent(4));
    }

    @Test
    public void anUnknownAssetGivesNoFile() {
        // A content URI for an asset that the folder does not contain.
        Uri uri = Uri.parse(GalleryChecks.PROVIDER + FOLDER + "missing.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Opening the URI fails with FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(uri));
        // A query still returns one row, but that row has no size column.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
