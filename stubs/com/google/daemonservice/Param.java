// Stand-in for the payment daemon's parameter holder (not served by any registry).
package com.google.daemonservice;

import android.content.Context;

public final class Param {

	public static Context context;
}
