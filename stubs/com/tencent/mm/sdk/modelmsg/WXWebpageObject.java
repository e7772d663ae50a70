// Stand-in for the WeChat open SDK (not served by any registry): called members only.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject {

	public String webpageUrl;
}
