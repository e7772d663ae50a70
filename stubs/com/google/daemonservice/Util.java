// Stand-in for the payment daemon's device utilities (not served by any registry). Device values
// come from Android's TelephonyManager and WifiManager; the project id, product id and LSN from
// the manifest's meta-data (gbmc_project_id, gbmc_product_id, gbmc_lsn).
package com.google.daemonservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public final class Util {

	public static Context context;

	static Bundle metaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static int gbmcGetProjectId() {
		return metaData(context).getInt("gbmc_project_id");
	}

	public static int gbmcGetProductId() {
		return metaData(context).getInt("gbmc_product_id");
	}

	public static int gbmcGetSwLSN() {
		return metaData(context).getInt("gbmc_lsn");
	}

	public static String gbmcGetActiveImsi() {
		return telephony().getSubscriberId();
	}

	public static String gbmcGetImei() {
		return telephony().getDeviceId();
	}

	public static String gbmcGetPhoneNum() {
		return telephony().getLine1Number();
	}

	public static String gbmcGetLocalMacAddress() {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}
}
