/*
 * Opens the Gallery6060 activity when an index entry is tapped, passing the tapped position as the
 * "index_position" extra.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery6060IndexItemClickListener implements AdapterView.OnItemClickListener {
	final Gallery6060_Index activity;

	Gallery6060IndexItemClickListener(final Gallery6060_Index activity) {
		this.activity = activity;
	}

	public final void onItemClick(
		    AdapterView<?> parent, View view, int index, long id) {
		Intent intent;

		try {
			// The class is looked up by name; if it cannot be found, the exception is swallowed
			// and the tap has no effect.
			intent = new Intent(activity, Class.forName("com.mivorio.dev57459.app59310.Gallery6060"));
			// If the gallery activity is already in the task, the activities above it are finished
			// instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("index_position", index);
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
		}
	}
}
