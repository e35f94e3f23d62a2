/*
 * Serves files from the app's assets folder through content URIs, taking the URI path without its
 * leading slash as the asset name. query returns one row with the display name, the MIME type, the
 * data value and, when it can be read, the size. openAssetFile and openTypedAssetFile return a
 * descriptor for that asset. insert, update and delete change nothing and report no rows.
 */
package com.mivorio.dev57459.app59310;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private  AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever the asset really contains.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Example: the path /Gallery2444/p.jpg becomes the asset name Gallery2444/p.jpg.
		final String assetFile = uri.getPath().substring(1);
		long size = 0;
		if (assetFile != null) 
		{
			// Read the asset's size without opening a stream
			try 
			{
				// openFd throws for assets stored compressed; the empty catch then leaves size at
				// 0.
				AssetFileDescriptor fd = assetManager.openFd(assetFile);
				if (fd != null)
				{
					size = fd.getLength();
					fd.close();
				}
			} catch (IOException ignored) {}
		}
		// A size of 0 is treated as unknown, so the SIZE column is dropped instead of reporting
		// zero. Both layouts put the last path segment in the name column and the data column.
		final MatrixCursor c = new MatrixCursor(size == 0?new String[] {
				OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
				}:new String[] {
					OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
					});
		if (size == 0)
			c.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		else
			c.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	 @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String assetFile = uri.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException("Unable to open file: " + uri);
        }

        try {
            // The caller owns and must close the returned descriptor; any open failure is rethrown
            // as FileNotFoundException carrying the URI.
            return assetManager.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException("Unable to open file: " + uri);
        }
    }
    
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        final String assetFile = url.getPath().substring(1);
        if (assetFile == null) {
            throw new FileNotFoundException("Unable to open file: " + url);
        }

        try {
            // Opens the same asset as openAssetFile; the MIME filter and the options are not
            // consulted.
            return assetManager.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException("Unable to open file: " + url);
        }
    }
    
    @Override
    public ParcelFileDescriptor openFile(Uri url, String mode) {
        // Files are opened through openAssetFile() instead.
        return null;
    }
		
}
