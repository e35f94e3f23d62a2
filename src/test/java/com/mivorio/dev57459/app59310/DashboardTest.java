/*
 * Robolectric tests of the dashboard's list entries and options menu. Each test gets a fresh
 * dashboard built through the full lifecycle. It checks the effects through Robolectric shadows:
 * the started intent, the latest toast or the latest dialog.
 */
package com.mivorio.dev57459.app59310;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Built for each test, since JUnit makes a new instance for every test method.
     */
    private final MivorioDashboardActivity dashboard =
            Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();

    private void tap(String title) {
        ListView list = dashboard.getListView();
        // Rows are found by title in the activity_titles array, so the test follows that array's
        // order; an absent title gives -1.
        int position = java.util.Arrays.asList(dashboard.getResources().getStringArray(R.array.activity_titles)).indexOf(title);
        // Clicks with a null view, using the position as the row id as well.
        list.performItemClick(null, position, position);
    }

    @Test
    public void emailEntryOffersAMessageWithTheConfiguredFields() {
        tap("E-mail Us");
        // The e-mail entry wraps its message in a chooser, so the message itself is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {dashboard.getString(R.string.Email98_address)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(dashboard.getString(R.string.Email98_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(dashboard.getString(R.string.Email98_text), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emailWithoutAMailAppSaysSo() {
        // With activity checking on, starting an intent that no activity can handle throws, and
        // the entry must answer with a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("E-mail Us");
        assertEquals("There are no email clients configured.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuShowsAboutAndOpensPreferences() {
        // Selecting the about id must show the dialog at once, with the app's title and version.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About Pattaya Apartments", shadowOf(about).getTitle().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.preferences));
        Intent preferences = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MivorioPreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(MivorioPreferencesActivity.class, preferences).setup().get()
                .getPreferenceScreen() != null);
    }
}
