/*
 * Reads the game's first signing certificate from the package manager through the running
 * GameActivity.
 */
package core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valberia.render.GameActivity;

public final class SignatureHelper {

	/**
	 * The installed package's signing certificate as text, or "" when it has none.
	 */
	public static String getSignature() {
		// GameActivity.instance must already be set, because both the package manager and the
		// package name come from it.
		try {
			final PackageInfo info = GameActivity.instance.getPackageManager().getPackageInfo(
					GameActivity.instance.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first certificate counts; toCharsString gives its bytes as hex characters.
			return info.signatures != null && info.signatures.length > 0
					? info.signatures[0].toCharsString() : "";
		} catch (final PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
