/*
 * Negative-button handler for GameApp's help dialogs: opens the stored URI with a view intent
 * started from the game activity.
 */
package com.valberia.juicesplash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class HelpLinkListener implements DialogInterface.OnClickListener {
	final GameApp app;
	private final Uri uri;

	HelpLinkListener(final GameApp app, final Uri uri) {
		this.app = app;
		this.uri = uri;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent browse = new Intent(Intent.ACTION_VIEW, uri);
		app.startActivity(browse);
	}
}
