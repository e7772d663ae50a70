/*
 * Click handler that cancels the gift-code dialog, which runs its cancel listener if one is set
 * and then dismisses it.
 */
package com.valberia.render;

import android.content.DialogInterface;

final class GiftCancelListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	GiftCancelListener(final GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
