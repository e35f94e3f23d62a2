/*
 * Keeps feed items in the items table of feed.db and each item's thumbnail as thumb<id>.jpg in the
 * app's files directory. The table is built on first open; query, insert and delete all act on
 * that one table without looking at the URI, while openFile takes the row id from the URI to find
 * the file. delete removes the files of the matching rows before the rows themselves.
 */
package com.mivorio.dev57459.app59310;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stores the feed items behind FeedContract.ITEMSURI, one table row each, with each item's
 * thumbnail in a file named after its row.
 */
public class FeedProvider extends ContentProvider {
    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        // The helper does not open feed.db here; its onCreate runs only when the file is first
        // created.
        database = new SQLiteOpenHelper(getContext(), "feed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                        + "link TEXT, media_link TEXT, description TEXT, content TEXT, "
                        + "channel_id INTEGER, pubdate TEXT, updated TEXT, thumb TEXT, summary TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return database.getReadableDatabase().query("items", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Returns the new row's URI, which the thumbnail is then written to.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, which still yields a URI
        // ending in /-1.
        long id = database.getWritableDatabase().insert("items", null, values);
        return ContentUris.withAppendedId(FeedContract.ITEMSURI, id);
    }

    /**
     * Deletes the selected rows and their thumbnails.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The ids are read with the same selection first, because after the row delete nothing
        // would say which thumbnails belonged to them; a missing file is ignored.
        Cursor rows = db.query("items", new String[] { "_id" }, selection, selectionArgs,
                null, null, null);
        while (rows.moveToNext()) {
            thumbnailFile(rows.getLong(0)).delete();
        }
        rows.close();
        return db.delete("items", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Opens a row's thumbnail: "w" creates or replaces it, any other mode reads it.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = thumbnailFile(ContentUris.parseId(uri));
        // Only the exact mode "w" writes; "rw" or "wt" open the file read-only. For example,
        // items/7 with "w" creates or truncates thumb7.jpg.
        return ParcelFileDescriptor.open(file, mode.equals("w")
                ? ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                        | ParcelFileDescriptor.MODE_WRITE_ONLY
                : ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private File thumbnailFile(long id) {
        return new File(getContext().getFilesDir(), "thumb" + id + ".jpg");
    }
}
