/*
 * Opens a fixed web address through ExternalLinkOpener when clicked. On a device with no app that
 * can handle the link, a short error toast is shown instead of letting the exception escape.
 */
package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the Mivorio site from the About dialog's logo and banner.
 */
final class MivorioLinkClickListener implements View.OnClickListener {
    private final Context context;

    MivorioLinkClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try {
            ExternalLinkOpener.open(context, "http://www.mivorio.com");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
        }
    }
}
