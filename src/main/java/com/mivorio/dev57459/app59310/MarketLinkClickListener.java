/*
 * Dialog button listener that opens a store listing, whichever button was clicked. It passes
 * ExternalLinkOpener both a market: URI and an https web URL for the same package id.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.content.DialogInterface;

final class MarketLinkClickListener implements DialogInterface.OnClickListener {
	final Pdf1005 pdfActivity;
	final Context context;

	MarketLinkClickListener(Pdf1005 pdfActivity, Context context) {
		this.pdfActivity = pdfActivity;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ExternalLinkOpener.open(context, "market://details?id=com.adobe.reader",
				"https://play.google.com/store/apps/details?id=com.adobe.reader");
	}
}
