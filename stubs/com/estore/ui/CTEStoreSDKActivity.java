// Stand-in for the China Telecom e-store billing screen (not served by any registry). Charges
// nothing: it returns resultCode 0 (paid) only when a test sets paid, else UNPAID.
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {

	public static final int UNPAID = 1;

	/** Set only by a test's own call. */
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", paid ? 0 : UNPAID));
		finish();
	}
}
