package com.valberia.render;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {

	/**
	 * The bitmap as PNG bytes; the bitmap is recycled when asked.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean recycle) {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
