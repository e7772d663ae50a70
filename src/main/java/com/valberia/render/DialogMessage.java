package com.valberia.render;

/**
 * A message box's title and text, handed to GameHandler.
 */
final class DialogMessage {
	final String title;
	final String message;

	DialogMessage(final String title, final String message) {
		this.title = title;
		this.message = message;
	}
}
