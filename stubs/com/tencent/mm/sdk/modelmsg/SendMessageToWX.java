// Stand-in for the WeChat open SDK (not served by any registry): called members only.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

	public static final class Req {
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
