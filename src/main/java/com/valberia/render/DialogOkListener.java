/*
 * Click handler that only dismisses its own dialog; nothing is passed back to the activity or the
 * engine.
 */
package com.valberia.render;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	DialogOkListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
