package com.valberia.render;

import android.content.Context;

/**
 * Holds the context for the engine's bitmap work.
 */
public final class GameBitmap {

	private static Context sContext;

	public static void setContext(final Context context) {
		sContext = context;
	}
}
