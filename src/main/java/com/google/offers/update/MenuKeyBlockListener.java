package com.google.offers.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the menu key so that the dialog stays.
 */
final class MenuKeyBlockListener implements DialogInterface.OnKeyListener {
	final UpdateHandler owner;

	MenuKeyBlockListener(UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_MENU;
	}
}
