/*
 * Robolectric tests that drive six gallery sections end to end through one helper, walkThrough.
 * Native graphics mode gives decoded bitmaps real pixel colours for assertColour to check. Each
 * test passes the dashboard title, the grid and viewer activities, the three file names, the
 * colour expected for each photo, and the second photo's title and caption. The helper goes from
 * dashboard to grid to viewer, building each activity from the intent the previous one started. A
 * failure in an early step therefore stops all later checks.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertEquals;
import static com.mivorio.dev57459.app59310.GalleryChecks.assertColour;
import static com.mivorio.dev57459.app59310.GalleryChecks.assertShares;
import static com.mivorio.dev57459.app59310.GalleryChecks.chooseShare;
import static com.mivorio.dev57459.app59310.GalleryChecks.page;
import static com.mivorio.dev57459.app59310.GalleryChecks.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Galleries 2572 to 2583, each from its dashboard entry: its grid shows its own photos, a tapped
 * thumbnail opens its viewer there, captions toggle on every page, and every share offers the photo
 * through FileAssetProvider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApartmentGalleriesTest {

    @Test
    public void gallery2572() throws Exception {
        // Colours follow the file order, and the second photo is the one the grid tap opens.
        walkThrough("Apartment 101A", Gallery2572_Index.class, Gallery2572.class,
                new String[] {"living_room.jpg", "bedroom.jpg", "bathroom.jpg"},
                new int[] {0xC62828, 0x1565C0, 0x2E7D32},
                "Bedroom", "Double bedroom with a fitted wardrobe.");
    }

    @Test
    public void gallery2574() throws Exception {
        walkThrough("Apartment 101B", Gallery2574_Index.class, Gallery2574.class,
                new String[] {"lounge.jpg", "bedroom.jpg", "terrace.jpg"},
                new int[] {0xF9A825, 0x6A1B9A, 0x00838F},
                "Bedroom", "Bedroom with a queen-size bed.");
    }

    @Test
    public void gallery2576() throws Exception {
        walkThrough("Apartment 201", Gallery2576_Index.class, Gallery2576.class,
                new String[] {"living_room.jpg", "kitchen.jpg", "bedroom.jpg"},
                new int[] {0xEF6C00, 0xAD1457, 0x4E342E},
                "Kitchen", "Kitchen with an oven and a microwave.");
    }

    @Test
    public void gallery2578() throws Exception {
        walkThrough("Apartment 401", Gallery2578_Index.class, Gallery2578.class,
                new String[] {"lounge.jpg", "bathroom.jpg", "balcony.jpg"},
                new int[] {0x283593, 0x558B2F, 0x00695C},
                "Bathroom", "Bathroom with a bathtub.");
    }

    @Test
    public void gallery2581() throws Exception {
        walkThrough("Apartment 203", Gallery2581_Index.class, Gallery2581.class,
                new String[] {"living_room.jpg", "bedroom.jpg", "kitchen.jpg"},
                new int[] {0xD84315, 0x37474F, 0x9E9D24},
                "Bedroom", "Bedroom with a desk by the window.");
    }

    @Test
    public void gallery2583() throws Exception {
        walkThrough("Apartment 204", Gallery2583_Index.class, Gallery2583.class,
                new String[] {"lounge.jpg", "bedroom.jpg", "pool_view.jpg"},
                new int[] {0x0277BD, 0x6D4C41, 0x8E24AA},
                "Bedroom", "Bedroom with a walk-in closet.");
    }

    /** Opens the section from the dashboard and goes through its grid and viewer. */
    private static void walkThrough(String section, Class<? extends Activity> indexClass,
            Class<? extends Activity> viewerClass, String[] files, int[] colours,
            String secondTitle, String secondCaption) throws Exception {
        // Asset folder that every share must name. Gallery2572, for example, gives
        // Gallery2572/gallery_59310_57459_2572/, because substring(7) drops the seven letters of
        // Gallery.
        String folder = viewerClass.getSimpleName() + "/gallery_59310_57459_"
                + viewerClass.getSimpleName().substring(7) + "/";

        ListActivity home = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
        String[] sections = home.getResources().getStringArray(R.array.activity_titles);
        // Taps the row whose title matches. An unknown title gives index -1, which would fail the
        // class check below.
        shadowOf(home.getListView()).performItemClick(Arrays.asList(sections).indexOf(section));
        Intent toGrid = shadowOf(home).getNextStartedActivity();
        assertEquals(indexClass.getName(), toGrid.getComponent().getClassName());

        Activity grid = Robolectric.buildActivity(indexClass, toGrid).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gridview);
        // Waits until the grid has one cell for each file.
        settle(() -> cells.getChildCount() == files.length);
        for (int i = 0; i < files.length; i++) {
            assertColour(colours[i], (ImageView) cells.getChildAt(i).findViewById(R.id.thumbnail));
        }
        // The grid's long-press share offers the pressed photo.
        cells.getChildAt(2).performLongClick();
        // Picks share from the long-press menu of the third cell, so the share must name files[2].
        chooseShare();
        assertShares(grid, folder + files[2]);

        // A tap on the second cell must start this gallery's viewer.
        shadowOf(cells).performItemClick(1);
        Intent toViewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(viewerClass.getName(), toViewer.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(viewerClass, toViewer).setup().get();
        // Runs the work posted to the main thread, so the pager has its pages and current item.
        ShadowLooper.idleMainLooper();
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
        // The viewer opens on the tapped position.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup bar = (ViewGroup) viewer.findViewById(R.id.actionbar);
        // Child 1 of the action bar holds the title text, which must equal the section's dashboard
        // title.
        assertEquals(section, ((TextView) bar.getChildAt(1)).getText().toString());
        View page = page(pager, 1);
        assertEquals(secondTitle, ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(secondCaption, ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertColour(colours[1], (ImageView) page.findViewById(R.id.photo));

        // Captions off on every page, also on the one swiped to, then on again.
        viewer.findViewById(R.id.item_refresh).performClick();
        // Lets the toggle reach every page before all three are checked.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < files.length; i++) {
            assertEquals(View.GONE, page(pager, i).findViewById(R.id.photo_caption_panel).getVisibility());
        }
        // The page moved to after the toggle must show the same caption state.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, page(pager, 2).findViewById(R.id.photo_caption_panel).getVisibility());
        viewer.findViewById(R.id.item_refresh).performClick();
        ShadowLooper.idleMainLooper();
        // The second click of the captions button shows the captions again.
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.photo_caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 2).findViewById(R.id.photo_caption_panel).getVisibility());

        // Share from the bar, the options menu and the photo's long-press menu.
        viewer.findViewById(R.id.item_share).performClick();
        // The viewer now sits on page 2, so each share names the third file.
        assertShares(viewer, folder + files[2]);
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertShares(viewer, folder + files[2]);
        // Long-press on the current photo opens its menu, where chooseShare picks share.
        page(pager, 2).findViewById(R.id.photo).performLongClick();
        chooseShare();
        assertShares(viewer, folder + files[2]);
    }
}
