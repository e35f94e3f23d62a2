/*
 * Builds the About screen: it resolves the section index for the action bar, gives each of the
 * five rows a listener carrying that row's link string from resources, and appends an ad view to
 * contentLayout when ads are on. A row click comes back to this activity through openUrl, which
 * hands the link to ExternalLinkOpener. The options menu adds the About dialog, id 0, ahead of the
 * preferences items.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

/**
 * The About page: a short text and rows for the website, e-mail, phone, address and store page,
 * each opening its link in another app.
 */
public class About1781 extends Activity {
	/**
	 * Stays -1 until onCreate fills it from ActionBarHelper; onStart then passes it to the action
	 * bar, so onCreate must run first.
	 */
	int appId = -1;
	private boolean adsEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about1781);

		if (appId == -1)
			appId = ActionBarHelper.getActivityIndex(this);
		ActionBarHelper.setupActionBar(this, appId, MivorioDashboardActivity.createHomeIntent(this));

		// Each row keeps its own link in its own listener.
		findViewById(R.id.about1781_website).setOnClickListener(
				new About1781WebsiteClickListener(this, getString(R.string.About1781_website_url)));
		findViewById(R.id.about1781_email).setOnClickListener(
				new About1781EmailClickListener(this, getString(R.string.About1781_email_url)));
		findViewById(R.id.about1781_phone).setOnClickListener(
				new About1781PhoneClickListener(this, getString(R.string.About1781_phone_url)));
		findViewById(R.id.about1781_address).setOnClickListener(
				new About1781AddressClickListener(this, getString(R.string.About1781_address_url)));
		findViewById(R.id.about1781_store).setOnClickListener(
				new About1781StoreClickListener(this, getString(R.string.About1781_store_url)));

		// The ad is added after the rows already in contentLayout; a null ad view or a layout
		// without contentLayout leaves the screen unchanged.
		if (adsEnabled) {
			View adView = AdViews.inflateAdView(getLayoutInflater());
			if (adView != null) {
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
				if (contentLayout != null) {
					contentLayout.addView(adView);
					if (AdViews.isSmallScreen(this))
						AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
				}
			}
		}

		AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, appId));
	}

	/**
	 * Opens the link in the app that views it; tells the user when there is none.
	 */
	void openUrl(String url) {
		// ExternalLinkOpener.open throws ActivityNotFoundException when no installed app can view
		// the link, so an unopenable row becomes a short toast instead of a crash.
		try {
			ExternalLinkOpener.open(this, url);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null)
			bar.b(appId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) { // About
			try {
				return AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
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
		// Items other than About go to PreferencesMenu first; the superclass only sees an item for
		// which PreferencesMenu returns false.
		return PreferencesMenu.handleSelection(this, item) || super.onOptionsItemSelected(item);
	}
}
