// Stand-in for the WeChat open SDK (not served by any registry): called members only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context, appId);
	}
}
