package com.google.offers.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key so that the dialog stays.
 */
final class BackKeyBlockListener implements DialogInterface.OnKeyListener {
	final UpdateHandler owner;

	BackKeyBlockListener(UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
