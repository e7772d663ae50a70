// Stand-in for the China Mobile game base SDK's opening screen (not served by any registry):
// it goes straight on into the app's launcher activity.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.os.Bundle;

public class GameOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
