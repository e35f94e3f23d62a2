/*
 * Builds the list from activity_titles. On a tap it takes the entry at the same position in
 * activity_classes, resolves it to a class name through ActionBarHelper and opens it with
 * startSection. Other screens return here through createHomeIntent. The options menu merges two
 * menu resources. The About item shows dialog 0, built by AboutDialogFactory. Any other item goes
 * to PreferencesMenu first, then to the default handling.
 */
package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.markupartist.android.widget.ActionBar;

/**
 * The launcher: lists the sections of activity_titles and opens the one that is tapped.
 */
public class MivorioDashboardActivity extends ListActivity {

    /**
     * The home action's intent: back to the dashboard, closing the screens above it.
     */
    static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, MivorioDashboardActivity.class);
        // Without this flag, the dashboard would be pushed as one more activity on top of the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Opens a section by its class name; Email98 is not an activity and runs its intent instead.
     */
    static void startSection(Context context, String className) {
        // Matches Email98's fully qualified name. Any other name is started as an activity within
        // this context's package.
        if (className.equals(Email98.class.getName())) {
            new Email98().runIntent(context);
        } else {
            context.startActivity(new Intent().setClassName(context, className));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        ((ActionBar) findViewById(R.id.actionbar)).a(getString(R.string.app_name));
        setListAdapter(ArrayAdapter.createFromResource(this, R.array.activity_titles,
                android.R.layout.simple_list_item_1));
        AnalyticsTracker.sendPageView(this, "Home");
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The two arrays must line up by position; a title with no class at its index throws
        // ArrayIndexOutOfBoundsException.
        String[] activityClasses = getResources().getStringArray(R.array.activity_classes);
        startSection(this, ActionBarHelper.getActivityClassName(this, activityClasses[position]));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            try {
                return AboutDialogFactory.create(this);
            } catch (PackageManager.NameNotFoundException e) {
                // A null dialog makes showDialog(0) show nothing when the package information
                // cannot be found.
                return null;
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_options_menu, menu);
        inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            showDialog(0);
            return true;
        }
        // If PreferencesMenu handles the item, selection stops here; otherwise the framework
        // default decides.
        return PreferencesMenu.handleSelection(this, item) || super.onOptionsItemSelected(item);
    }
}
