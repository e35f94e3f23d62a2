/*
 * Builds the app's about dialog. It reads the installed package info to get the version name, then
 * inflates the about layout under a themed context. It fills or hides the optional views and
 * returns an AlertDialog that has not been shown, with a title, an icon and an OK button that only
 * dismisses it. Each view lookup is null-checked, so a layout that lacks any of these ids still
 * yields a dialog. The logo and the banner share one click listener instance. Callers must handle
 * the NameNotFoundException that the package lookup can throw.
 */
package com.mivorio.dev57459.app59310;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogFactory {
	static AlertDialog create(Context context) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		// The lookup uses the app's own package name; only versionName is read from the result,
		// for the version line below.
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		String dialogTitle = String.format("About %s",context.getString(R.string.app_name));
		// The same themed context inflates the view and builds the dialog, so both take the
		// AboutDialog style.
		ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.AboutDialog);
		View view = View.inflate(themedContext, R.layout.about_dialog, null);
		TextView appVersion = (TextView) view.findViewById(R.id.app_version);

		if (appVersion != null) {
			appVersion.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, packageInfo.versionName)));
		}

		TextView appDeveloper = (TextView) view.findViewById(R.id.app_developer);

		if (appDeveloper != null) {
			// LinkMovementMethod lets links in the HTML text respond to taps; without it they
			// render but do nothing when touched.
			appDeveloper.setMovementMethod(LinkMovementMethod.getInstance());
			appDeveloper.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by_as_link)));
			appDeveloper.setVisibility(View.VISIBLE);
		}

		MivorioLinkClickListener mivorioLinkClickListener = new MivorioLinkClickListener(context);
		View aboutSeparator = view.findViewById(R.id.about_separator);

		if (aboutSeparator != null) {
			// When the separator exists it is always hidden, regardless of what else the layout
			// contains.
			aboutSeparator.setVisibility(View.GONE);
		}

		TextView aboutMivorio = (TextView) view.findViewById(R.id.about_mivorio);

		if (aboutMivorio != null) {
			aboutMivorio.setMovementMethod(LinkMovementMethod.getInstance());
			aboutMivorio.setText(Html.fromHtml(context.getString(R.string.about_dialog_mivorio_blurb)));
		}

		View mivorioLogo = view.findViewById(R.id.mivorio_logo);

		if (mivorioLogo != null) {
			mivorioLogo.setOnClickListener(mivorioLinkClickListener);
		}

		View mivorioBanner = view.findViewById(R.id.mivorio_banner);

		if (mivorioBanner != null) {
			mivorioBanner.setOnClickListener(mivorioLinkClickListener);
		}
		
        return new AlertDialog.Builder(themedContext)
                .setTitle(dialogTitle)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
            .setIcon(R.drawable.ic_launcher_icon).create();
	}
}
