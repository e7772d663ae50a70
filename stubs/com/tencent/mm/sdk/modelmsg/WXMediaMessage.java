// Stand-in for the WeChat open SDK (not served by any registry): called members only.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

	public final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
