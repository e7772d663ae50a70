package com.valberia.render;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Sends the entered gift code to the engine and shows the progress dialog; an empty code is not
 * sent.
 */
final class GiftInputListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	private final EditText input;

	GiftInputListener(final GameActivity activity, final EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String code = input.getText().toString();
		if (code.length() > 0) {
			activity.showProgressDialog();
			activity.runOnRenderThread(new GiftCodeRunnable(code));
		}
	}
}
