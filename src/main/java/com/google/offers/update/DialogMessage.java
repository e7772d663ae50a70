package com.google.offers.update;

/**
 * An update offer: its type ("1" must, "2" may), its text and the APK's URL.
 */
final class DialogMessage {
	final String updateType;
	final String content;
	final String url;

	DialogMessage(String updateType, String content, String url) {
		this.updateType = updateType;
		this.content = content;
		this.url = url;
	}
}
