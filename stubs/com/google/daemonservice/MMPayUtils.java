// Stand-in for the payment daemon's channel switch (not served by any registry). The switch
// server is not rebuilt: sendChannelId answers with the switch value already in Switcher, and the
// MM channel id is the app's own meta-data (gbmc_mm_channel).
package com.google.daemonservice;

import android.content.Context;

public final class MMPayUtils {

	public static final class Switcher {
		/** 0 or 1 pick the channel by SIM; 2 to 6 name one channel. */
		public static int qpayOnOff;
	}

	public static final class SwitchParam {
		public int qpayOnOff;
	}

	public interface OnChlSendListener {
		void onChlSendFinish(SwitchParam param);
	}

	public static void sendChannelId(Context context, String projectId, OnChlSendListener listener) {
		SwitchParam param = new SwitchParam();
		param.qpayOnOff = Switcher.qpayOnOff;
		listener.onChlSendFinish(param);
	}

	public static String getMMChannelID(Context context) {
		Object id = Util.metaData(context).get("gbmc_mm_channel");
		return id == null ? null : id.toString();
	}
}
