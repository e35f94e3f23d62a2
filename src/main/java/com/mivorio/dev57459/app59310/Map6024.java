package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows the map page in a WebView, with progress in the action bar while it loads and an ad at
 * the bottom. The map keeps its position across a rotation.
 */
public class Map6024 extends Activity {
	WebView webView;
	// Set by MapWebViewClient when the page has finished loading.
	boolean pageLoaded = false;
	int appId = -1;
	private boolean adsEnabled = true;
	// The map position saved before a rotation; it waits here until the page has loaded.
	private Bundle mapState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map6024);

		// appId starts at -1 and is looked up only once for each instance.
		if (appId == -1)
			appId = ActionBarHelper.getActivityIndex(this);
		ActionBarHelper.setupActionBar(this, appId, MivorioDashboardActivity.createHomeIntent(this));

		// The saved position waits here until restoreState runs after the page has loaded.
		if (savedInstanceState != null)
			mapState = savedInstanceState.getBundle("map");

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new MapWebViewClient(this));
		webView.loadUrl(getString(R.string.Map6024_webview_content));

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
	 * Until the page has loaded the map has no position of its own, so a saved one that is still
	 * waiting is handed on instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle state = mapState;
		if (pageLoaded) {
			state = new Bundle();
			state.putInt("scrollX", webView.getScrollX());
			state.putInt("scrollY", webView.getScrollY());
		}
		// With no loaded page and no position waiting, no map bundle is written.
		if (state != null)
			outState.putBundle("map", state);
	}

	/**
	 * Moves the loaded map back to the position saved before the rotation, once.
	 */
	void restoreState() {
		if (pageLoaded && mapState != null) {
			webView.scrollTo(mapState.getInt("scrollX"), mapState.getInt("scrollY"));
			// Cleared so that a later call does not jump the map back again.
			mapState = null;
		}
	}

	void showProgress() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null)
			bar.d(View.VISIBLE);
	}

	void hideProgress() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null)
			bar.d(View.GONE);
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
				// Without the package info, no dialog is shown.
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
		// Unhandled items go to the preferences menu first, then to the default handling.
		return PreferencesMenu.handleSelection(this, item) || super.onOptionsItemSelected(item);
	}
}
