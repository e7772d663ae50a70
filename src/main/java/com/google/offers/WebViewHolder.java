/*
 * Keeps one AppWebView reference, given at construction, in a final field.
 */
package com.google.offers;

final class WebViewHolder {
  final AppWebView webView;

  WebViewHolder(AppWebView view) {
    webView = view;
  }
}
