/*
 * Dialog button listener that cancels the dialog whose button was clicked, whichever button it
 * was.
 */
package com.mivorio.dev57459.app59310;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final Pdf1005 pdfActivity;

	CancelDialogListener(Pdf1005 pdfActivity) {
		this.pdfActivity = pdfActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
	}
}
