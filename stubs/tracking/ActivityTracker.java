// Stand-in for an activity tracking service (not served by any registry): records nothing.
package tracking;

import android.app.Activity;

public final class ActivityTracker {

	public static void onCreate(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
