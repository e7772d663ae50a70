/*
 * Static helpers that report app, device, storage and network details. Most of them read the
 * context held by the GCOffers singleton or ask the daemonservice Util and MMPayUtils classes.
 * Numeric identifiers are turned into strings by concatenating an empty string, and get_mmid maps
 * null to an empty string.
 */
package com.google.offers.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Util;
import com.google.offers.GCOffers;

public class Utils {

	/**
	 * The context argument is not used; only the shared external storage state is compared with
	 * MEDIA_MOUNTED.
	 */
	public static boolean checkCardState(Context context) {
		String status;
		status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	private static String getWritablePath() {
		return GCOffers.getInstance().getContext().getFilesDir()
				.getAbsolutePath();
	}

	public static String get_app_ver() {
		String ver = "";
		// Reads the versionName of this app's own package; a NameNotFoundException is printed and
		// the empty string is returned.
		try {
			PackageInfo info = GCOffers.getInstance()
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							GCOffers.getInstance().getContext()
									.getPackageName(), 0);
			ver = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	public static String get_appid() {
		return Util.gbmcGetProductId() + "";
	}

	public static String get_ext_path() {
		// When external storage is not mounted, falls back to the app's private files directory
		// instead of the storage root.
		if (!checkCardState(GCOffers.getInstance().getContext())) {
			return getWritablePath();
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String get_imei() {
		return Util.gbmcGetImei();
	}

	public static String get_imsi() {
		return Util.gbmcGetActiveImsi();
	}

	public static String get_lsn() {
		return Util.gbmcGetSwLSN() + "";
	}

	public static String get_mmid() {
		String mmid = MMPayUtils.getMMChannelID(GCOffers.getInstance()
				.getContext());
		return mmid == null ? "" : mmid;
	}

	public static String get_mobile() {
		return Util.gbmcGetPhoneNum();
	}

	/**
	 * Maps connectivity to codes: 0 for no usable network, 1 for connected mobile, 2 for Wi-Fi, 3
	 * for Ethernet, 4 for Bluetooth.
	 */
	public static int get_net_state() {
		ConnectivityManager cm = (ConnectivityManager) GCOffers.getInstance()
				.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		int net_type = info.getType();
		switch (net_type) {
		case ConnectivityManager.TYPE_WIFI:
			return 2;
		case ConnectivityManager.TYPE_ETHERNET:
			return 3;
		case ConnectivityManager.TYPE_BLUETOOTH:
			return 4;
		// Any other active type counts as 1 only when the mobile network itself reports CONNECTED,
		// so an active mobile link that is still connecting gives 0.
		default:
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
				return 1;
			}
			break;
		}
		return 0;
	}

	public static String get_package_name() {
		return GCOffers.getInstance().getContext().getPackageName();
	}

	public static String get_prjid() {
		return Util.gbmcGetProjectId() + "";
	}

	public static String get_wrt_path() {
		return getWritablePath();
	}

	public static String macaddress() {
		return Util.gbmcGetLocalMacAddress();
	}
}
