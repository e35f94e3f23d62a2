/*
 * Opens the full-screen photo viewer for a tapped index cell. The viewer class is looked up by
 * name at click time and started with the tapped position under the extra "index_position"; if the
 * class cannot be found, the tap does nothing.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery2576IndexItemClickListener implements AdapterView.OnItemClickListener {
    final Gallery2576_Index activity;

    Gallery2576IndexItemClickListener(Gallery2576_Index activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Class cls = Class.forName("com.mivorio.dev57459.app59310.Gallery2576");
            Intent intent = new Intent(this.activity, cls);
            // An existing viewer instance in the task is reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The grid position is passed unchanged, so cell 3 arrives as 3.
            intent.putExtra("index_position", position);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }
}
