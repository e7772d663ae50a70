// Stand-in for an analytics service (not served by any registry): records nothing.
package stats;

import android.content.Context;

public final class AgentHelper {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
