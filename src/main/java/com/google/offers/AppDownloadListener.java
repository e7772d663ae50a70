package com.google.offers;

import android.app.Dialog;

/**
 * Asks before an app is downloaded; row is the entry the open dialog asks about.
 */
final class AppDownloadListener {

	int row;
	Dialog dialog;

	static void dismissDialog(AppDownloadListener owner, int row) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
