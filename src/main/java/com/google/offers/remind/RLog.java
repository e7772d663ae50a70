/*
 * Writes info-level messages to the platform log under the tag "Reminder".
 */
package com.google.offers.remind;

import android.util.Log;

final class RLog {

	static void i(String msg) {
		Log.i("Reminder", msg);
	}
}
