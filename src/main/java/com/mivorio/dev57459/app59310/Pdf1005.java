package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;

/**
 * Opens the PDF that ships with the app in a PDF viewer. When no viewer is installed, a dialog
 * offers one from the store.
 */
public class Pdf1005 extends Activity implements View.OnClickListener {
	/**
	 * -1 means not yet set; onCreate then takes this activity's index from ActionBarHelper.
	 */
	int appId = -1;
	private boolean adsEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf1005);

		if (appId == -1)
			appId = ActionBarHelper.getActivityIndex(this);
		ActionBarHelper.setupActionBar(this, appId, MivorioDashboardActivity.createHomeIntent(this));

		findViewById(R.id.pdf1005_open).setOnClickListener(this);

		// A null ad view, or a layout without contentLayout, means the screen shows no ad.
		if (adsEnabled) {
			View adView = AdViews.inflateAdView(getLayoutInflater());
			if (adView != null) {
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
				if (contentLayout != null) {
					contentLayout.addView(adView);
					// Only on a small screen does the ad slide down after the delay.
					if (AdViews.isSmallScreen(this))
						AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
				}
			}
		}

		AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, appId));

		// The document opens when the section does, not again after a rotation.
		if (savedInstanceState == null)
			openPdf();
	}

	/** The open button opens the document again. */
	@Override
	public void onClick(View v) {
		openPdf();
	}

	/**
	 * Hands the PDF, served from the assets by FileAssetProvider, to a viewer; without one, shows
	 * dialog 1.
	 */
	void openPdf() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The string resource holds the content URI. Data and type are set in one call because
		// setData and setType each clear the other.
		intent.setDataAndType(Uri.parse(getString(R.string.Pdf1005_pdf_content)), "application/pdf");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No viewer can handle the PDF. Dialog 1 offers one from the store through
			// MarketLinkClickListener.
			showDialog(1);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart always runs after onCreate, so appId is already set here. It is passed to the
		// bar each time the screen starts.
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null)
			bar.b(appId);
	}

	/**
	 * Dialog 0 is the About box; dialog 1 offers a PDF viewer from the store.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0: // About
				try {
					return AboutDialogFactory.create(this);
				} catch (PackageManager.NameNotFoundException e) {
					// Without the package info no About dialog is built, and nothing is shown.
					return null;
				}
			// Built once and reused on later calls to showDialog(1).
			case 1: // No PDF viewer
				return new AlertDialog.Builder(this)
						.setTitle(R.string.Pdf1005_no_viewer_title)
						.setMessage(R.string.Pdf1005_no_viewer_message)
						.setPositiveButton(R.string.Pdf1005_get_viewer, new MarketLinkClickListener(this, this))
						.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
						.create();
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
		// Items that are neither About nor handled by PreferencesMenu go to the platform.
		return PreferencesMenu.handleSelection(this, item) || super.onOptionsItemSelected(item);
	}
}
