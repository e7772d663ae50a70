// Stand-in for the egame analytics agent (not served by any registry): records nothing.
package cn.egame.terminal.sdk.log;

import android.content.Context;

public final class EgameAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
