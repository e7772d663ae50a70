package com.google.offers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class SysManager {

	private static final List<String> CHINA_MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> CHINA_UNICOM = Arrays.asList("46001", "46006", "46009");
	private static final List<String> CHINA_TELECOM = Arrays.asList("46003", "46005", "46011");

	/**
	 * "SZX" for China Mobile, "UNICOM" for China Unicom, "TELECOM" for China Telecom, from the
	 * SIM's MCC and MNC; "NONE" for any other SIM or none.
	 */
	public static String getSimOperator(Context context) {
		String mccMnc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (CHINA_MOBILE.contains(mccMnc)) {
			return "SZX";
		} else if (CHINA_UNICOM.contains(mccMnc)) {
			return "UNICOM";
		} else if (CHINA_TELECOM.contains(mccMnc)) {
			return "TELECOM";
		}
		return "NONE";
	}

	/**
	 * Opens the package installer on a downloaded APK.
	 */
	public static void installApp(File file) {
		// The installer reads the package from this app's own folder.
		file.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GCOffers.getInstance().getContext().startActivity(intent);
	}
}
