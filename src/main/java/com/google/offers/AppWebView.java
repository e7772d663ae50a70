/*
 * A WebView subclass that adds no behaviour; its constructor only passes the context on.
 */
package com.google.offers;

import android.content.Context;
import android.webkit.WebView;

final class AppWebView extends WebView {

	AppWebView(Context context) {
		super(context);
	}
}
