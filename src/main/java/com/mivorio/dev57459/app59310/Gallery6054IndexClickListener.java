package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the Gallery6054 viewer for the clicked thumbnail, passing its grid position.
 */
final class Gallery6054IndexClickListener implements AdapterView.OnItemClickListener {

    // Field initializers
    final Gallery6054_Index index;

    // Constructor
    Gallery6054IndexClickListener(final Gallery6054_Index anIndex) {
        index = anIndex;
    }

    // Public methods - relating to interfaces
    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
     *
     * @param adapterView
     *            The AdapterView where the click happened.
     * @param view
     *            The view within the AdapterView that was clicked (this will be a view provided by the adapter)
     * @param position
     *            The position of the view in the adapter.
     * @param id
     *            The row id of the item that was clicked.
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent;
        Class<?> viewerClass;

        // Looked up by name at click time, so a renamed class compiles but fails here.
        final String className = "com.mivorio.dev57459.app59310.Gallery6054";

        try {
            // If the lookup fails, the exception is caught below and the click does nothing.
            viewerClass = Class.forName(className);
            intent = new Intent(index, viewerClass);
            // CLEAR_TOP reuses an existing viewer in the task instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The viewer reads "index_position" to choose its starting photo, so the key must
            // match.
            intent.putExtra("index_position", position);
            index.startActivity(intent);
        } catch (final ClassNotFoundException exc) {
        }
    }
}
