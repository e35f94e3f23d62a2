package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public final class PreferencesMenu {
  // Class to interface with the preferences menu.

  public static boolean handleSelection(Context context,  // activity
      MenuItem item) {  // the current menu item.

    // returns true to swallow the menu item. False to keep it in flight.

    boolean found = true;

    // Any other item id returns false, so the caller's own handling still runs.
    switch (item.getItemId()) {
      case R.id.preferences:
        Intent intent = new Intent(context, MivorioPreferencesActivity.class);
        // Reuses an existing preferences activity on the back stack and drops the ones above it
        // rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        break;

      default:
        found = false;
    }

    return found;
  }
}
