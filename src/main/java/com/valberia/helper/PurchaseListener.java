package com.valberia.helper;

import com.valberia.juicesplash.shm.R;
import com.valberia.render.GameActivity;

import java.util.HashMap;

import payment.PayCallback;

/**
 * A bought item goes to the engine with the slot GameActivity.purchase set; a failed or
 * cancelled purchase shows its reason.
 */
public final class PurchaseListener implements PayCallback {

	public static int slotId;

	@Override
	public void onSuccess(HashMap<String, String> result) {
		GameActivity.instance.onIAPSuccess(Integer.parseInt(result.get("PayId")), slotId);
	}

	@Override
	public void onFailed(HashMap<String, String> result) {
		showReason(result);
	}

	@Override
	public void onCancel(HashMap<String, String> result) {
		showReason(result);
	}

	private static void showReason(HashMap<String, String> result) {
		GameActivity.showMessageBox(GameActivity.instance.getString(R.string.app_name), result.get("Reason"));
	}
}
