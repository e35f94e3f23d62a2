package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a file that a page links to over to an app that can download or open it.
 */
final class DownloadHandler implements DownloadListener {
    private final Context context;

    DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        try {
            // Only the URL is passed on and opened with ACTION_VIEW; when no app can take it, the
            // user gets a toast.
            ExternalLinkOpener.open(context, url);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
        }
    }
}
