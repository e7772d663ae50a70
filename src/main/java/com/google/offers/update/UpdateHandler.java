/*
 * Turns update messages into dialogs on the thread whose Looper it was created on. A code 1
 * message carries a DialogMessage and shows the new-version prompt. Codes 161 to 164 come from
 * UpdateRunnable and open or advance a progress dialog, show an error, or pass the downloaded file
 * to SysManager.installApp. mProgressDialog is shared state that the error and finish cases close
 * and clear.
 */
package com.google.offers.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.google.offers.SysManager;

import java.io.File;

public class UpdateHandler extends Handler {
	public final static int HANDLER_SHOW_ALEART_DIALOG = 1;

	public final static int UPDATE_TYPE_NONE = 0;
	public final static int UPDATE_TYPE_MUST = 1;// 强制更新
	public final static int UPDATE_TYPE_SELECT = 2;// 用户选择

	Thread mThread = null;
	Context mContext = null;
	ProgressDialog mProgressDialog = null;

	/**
	 * Holds the last prompt's message on this handler, which every listener below is given.
	 */
	DialogMessage dialogMessage = null;

	// 触发更新
	DialogInterface.OnClickListener updateListener = new StartUpdateListener(
			this);

	// 退出游戏
	DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

	// 放弃更新
	DialogInterface.OnClickListener cancleAndEnterListener = new DismissClickListener(
			this);

	UpdateHandler(Context context) {
		this.mContext = context;
	}

	private void hideProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	// 显示更新异常框
	private void showErrorDialog(String error) {
		Drawable icon = mContext.getPackageManager().getApplicationIcon(
				mContext.getApplicationInfo());

		// The only button is wired to exitListener, so the error dialog offers no way to continue.
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setIcon(icon)
				.setTitle("更新失败")
				.setMessage(error)
				.setPositiveButton("确定", exitListener).create();
		alertDialog.show();
	}

	// 显示下载进度条
	private void showProgressDialog(int max) {
		// An existing dialog is reused and reconfigured, so a second start message does not stack
		// dialogs; max is the total byte count.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(mContext);
		}

		mProgressDialog.setMessage("正在更新");
		mProgressDialog.setMax(max);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "以后再说",
				exitListener);
		mProgressDialog.setOnKeyListener(new MenuKeyBlockListener(this));
		// Not cancelable; the positive button, though labeled for later, is wired to exitListener.
		mProgressDialog.setCancelable(false);

		mProgressDialog.show();
	}

	private void showSelectDialog(Message message) {
		dialogMessage = (DialogMessage) message.obj;
		DialogInterface.OnClickListener leftListener = null;
		DialogInterface.OnClickListener rightListener = null;
		String rightText = "";

		// updateType is a numeric string; values other than 1 and 2 return without a dialog, and
		// non-numeric text makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(dialogMessage.updateType)) {
		case UPDATE_TYPE_MUST:
			leftListener = this.updateListener;
			rightListener = this.exitListener;
			rightText = "退出";
			break;

		case UPDATE_TYPE_SELECT:
			leftListener = this.updateListener;
			rightListener = this.cancleAndEnterListener;
			rightText = "以后再说";

			break;

		default:
			return;
		}

		Drawable icon = mContext.getPackageManager().getApplicationIcon(
				mContext.getApplicationInfo());

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setIcon(icon).setTitle("检测到新版本").setMessage(dialogMessage.content)
				.setPositiveButton("更新", leftListener)
				.setNegativeButton(rightText, rightListener)
				.setOnKeyListener(new BackKeyBlockListener(this))
				.setCancelable(false).create();
		alertDialog.show();
	}

	// 更新下载进度条
	private void updateProgressDialog(int progress) {
		// Progress that arrives after the dialog was hidden, for example after an error, is
		// ignored.
		if (mProgressDialog != null) {
			mProgressDialog.setProgress(progress);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_SHOW_ALEART_DIALOG:
			this.showSelectDialog(msg);
			break;
		case UpdateRunnable.HANDLER_UPDATE_START:

			this.showProgressDialog(msg.arg1);
			break;

		case UpdateRunnable.HANDLER_UPDATE_PROGRESS:
			int value = (Integer) msg.obj;
			this.updateProgressDialog(value);
			break;

		case UpdateRunnable.HANDLER_UPDATE_ERROR:

			this.hideProgressDialog();
			String error = (String) msg.obj;
			this.showErrorDialog(error);
			break;

		case UpdateRunnable.HANDLER_UPDATE_FINISH:
			this.hideProgressDialog();
			File file = (File) msg.obj;
			SysManager.installApp(file);
			break;
		}
	}

}
