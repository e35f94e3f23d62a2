package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links in other apps.
 */
final class ExternalLinkOpener {
    /**
     * Views the URL in another app; throws ActivityNotFoundException when none can.
     */
    static void open(Context context, String url) {
        // Uri.parse does not validate the string, so a malformed URL only shows up as no matching
        // activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Views the URL, or the fallback when no app can; tells the user when neither opens.
     */
    static void open(Context context, String url, String fallbackUrl) {
        try {
            open(context, url);
        } catch (ActivityNotFoundException e) {
            // The fallback is tried only when the first URL has no app; any other exception from
            // the first attempt passes through.
            try {
                open(context, fallbackUrl);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
