package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the gallery tests share: waiting for the photos, reading a viewer's pages and a photo's
 * colour, and picking and checking a share.
 */
final class GalleryChecks {
    /**
     * Authority of the app's FileAssetProvider. A shared URI is this prefix plus the asset path.
     */
    static final String PROVIDER = "content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/";

    /** Lets the image loader's thread work and its results reach the main thread until done. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls of 10 ms, about five seconds. Sleeping lets the loader's thread work;
        // idling then runs what it posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never held within the polls.
        assertTrue(done.getAsBoolean());
    }

    static View page(PhotoViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Waits for the view's photo, then checks the colour at its centre. */
    static void assertColour(int expected, ImageView view) throws InterruptedException {
        settle(() -> view.getDrawable() != null);
        assertColour(expected, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static void assertColour(int expected, Bitmap bitmap) {
        assertNotNull(bitmap);
        // Only the centre pixel is sampled.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) and skips alpha. Each may
        // differ by up to 8, e.g. 0xF7 against 0xFF passes, which allows for JPEG drift.
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = ((expected >> shift) & 0xff) - ((actual >> shift) & 0xff);
            assertTrue(Integer.toHexString(actual), Math.abs(difference) <= 8);
        }
    }

    /** Picks the context menu's one entry: share, as wallpaper is off. */
    static void chooseShare() {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A single entry, because the wallpaper entry is off.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Share", items.getAdapter().getItem(0).toString());
        shadowOf(items).performItemClick(0);
    }

    /** The started chooser offers the asset as a content URI that FileAssetProvider opens. */
    static void assertShares(Activity activity, String assetPath) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + assetPath, uri.toString());
        byte[] photo;
        // The asset read straight from the APK is the reference for the provider's name, size and
        // bytes.
        try (InputStream asset = activity.getAssets().open(assetPath)) {
            photo = asset.readAllBytes();
        }
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the URI's last segment, e.g. bedroom.jpg.
            assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        try (InputStream shared = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, shared.readAllBytes());
        }
    }
}
