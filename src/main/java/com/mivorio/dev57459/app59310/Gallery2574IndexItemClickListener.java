/*
 * Opens the gallery activity at the photo tapped in the index grid: onItemClick resolves the
 * target class by name, puts the tapped position in the Intent under index_position, and starts it
 * from the stored index activity.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * AdapterView.OnItemClickListener implementation.  Starts the Gallery
 * Activity at the clicked position.
 */
final class Gallery2574IndexItemClickListener
implements
AdapterView.OnItemClickListener {
    final Gallery2574_Index activity;

    Gallery2574IndexItemClickListener(final Gallery2574_Index activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        /*
         * Get the class, create Intent and start activity
         */
        try {
            final Class<?> cls = Class
                   .forName("com.mivorio.dev57459.app59310.Gallery2574");
            Intent intent = new Intent(activity, cls);
            // CLEAR_TOP lets a running instance of the target in this task take the intent,
            // closing any activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            activity.startActivity(intent);
        } catch (final ClassNotFoundException e) {
        }
    }
}
