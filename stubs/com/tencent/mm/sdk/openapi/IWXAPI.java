// Stand-in for the WeChat open SDK (not served by any registry). WeChat is installed when its
// package is on the device; its supported API level is that package's version code; a request
// goes to that app with an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class IWXAPI {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;
	private String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	public boolean isWXAppInstalled() {
		return getWXAppSupportAPI() != 0;
	}

	public int getWXAppSupportAPI() {
		try {
			return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("appId", appId)
				.putExtra("transaction", req.transaction)
				.putExtra("scene", req.scene)
				.putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
				.putExtra("title", req.message.title)
				.putExtra("description", req.message.description)
				.putExtra("thumbData", req.message.thumbData);
		context.startActivity(intent);
		return true;
	}
}
