/*
 * Game activity that loads the native library, wires the layout's GL surface view and text field
 * into GameActivity, creates the GameEngine and shows an animated loading image that
 * hideLoadingViews removes. Lifecycle calls are passed on to GameEngine.instance around the base
 * class. Two dialog ids build help dialogs that link to a localized URL, and shareToWx posts a web
 * page with the app icon to the WeChat timeline through an API object registered in onCreate.
 */
package com.valberia.juicesplash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valberia.juicesplash.shm.R;
import com.valberia.render.GameActivity;
import com.valberia.render.GameGLSurfaceView;
import com.valberia.render.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import core.GameEngine;

import java.util.Locale;

public class GameApp extends GameActivity {

	public static GameApp instance = null;

	private IWXAPI wxApi;

	static {
		// Runs once, when the class is first initialized, before the constructor or onCreate.
		System.loadLibrary("ezjoygame");
	}

	/**
	 * Package-private so LoadingAnimationStarter can read it; onCreate sets it back to null if
	 * loading-view setup throws.
	 */
	ImageView loadingImageView = null;
	private ImageView loadingTextView = null;

	public GameApp() {
		instance = this;
	}

	/**
	 * %lang% and %region% in the URL are replaced by the default locale's lowercased language and
	 * country, so under en_US a path ending /%lang%-%region%/ becomes /en-us/.
	 */
	private Dialog createHelpDialog(final int titleId, final int messageId) {
		String target = getString(R.string.help_url);
		if (target.contains("%lang%") || target.contains("%region%")) {
			Locale l = Locale.getDefault();
			target = target.replace("%lang%", l.getLanguage().toLowerCase())
					.replace("%region%", l.getCountry().toLowerCase());
		}

		final Uri uri = Uri.parse(target);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// @formatter:off
		builder.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new HelpLinkListener(this, uri));
		// @formatter:on

		return builder.create();
	}

	/**
	 * The null checks skip any view that onCreate did not set up.
	 */
	public final void hideLoadingViews() {

		if (loadingImageView != null) {
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
		}

		if (loadingTextView != null) {
			loadingTextView.setVisibility(View.GONE);
		}

	}

	public final void shareToWx(final String wxURL, final String wxTitle,
			final String wxContent) {

		System.out.println("wxURL" + wxURL);
		System.out.println("wxTitle" + wxTitle);
		System.out.println("wxContent" + wxContent);

		final boolean isOkToShare;

		// Sharing goes ahead only if the app is installed and reports a high enough API level;
		// each failing case shows a short toast instead.
		if (wxApi.isWXAppInstalled()) {
			// Lowest WeChat API level that supports sharing to the timeline
			if (wxApi.getWXAppSupportAPI() >= 553779201) {
				isOkToShare = true;
			} else {
				Toast.makeText(this, R.string.wx_version_not_enough,
						Toast.LENGTH_SHORT).show();
				isOkToShare = false;
			}
		} else {
			Toast.makeText(this, R.string.wx_not_installed, Toast.LENGTH_SHORT)
					.show();
			isOkToShare = false;
		}

		if (isOkToShare) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wxURL;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = wxTitle;
			msg.description = wxContent;
			Bitmap thumb = BitmapFactory.decodeResource(
					GameApp.instance.getResources(), R.drawable.icon);

			msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds is this request's transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			System.out.println("end of send");
		}

		System.out.println("end of shareToWx");

	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The package name is stored and used to find the APK path for native code; a missing
		// package throws and ends onCreate here.
		super.setPackageName(getApplication().getPackageName());

		setContentView(R.layout.main);

		// The base class needs this view for pause, resume, key events and render-thread queuing.
		final GameGLSurfaceView view = (GameGLSurfaceView) findViewById(R.id.game_view);
		view.setTextField((EditText) findViewById(R.id.textField));

		setGLView(view);

		// Replaces any earlier engine; the lifecycle overrides below call into it.
		GameEngine.instance = new GameEngine(this);

		try {

			// Loading text image
			loadingTextView = (ImageView) findViewById(R.id.loadingTextView);
			loadingTextView.setImageResource(R.drawable.loading_text);

			// Loading image, animated by its frame config
			loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
			loadingImageView.setBackgroundResource(R.drawable.loading_config);

			// Start the animation once the view is attached
			loadingImageView.post(new LoadingAnimationStarter(this));

		} catch (final Exception e) {
			loadingImageView = null;
			e.printStackTrace();
		}

		// shareToWx uses this object, so it needs onCreate to have reached this point.
		wxApi = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder", false);
		wxApi.registerApp("wx_app_id_placeholder");

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;

		// Id 1 is what GameActivity.purchase shows for pay result -1 and id 2 for -3; any other id
		// yields null.
		switch (id) {
		case 1:
			dialog = createHelpDialog(R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;

		case 2:
			dialog = createHelpDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		// The engine is told first, because the base onDestroy releases it and then kills the
		// process.
		GameEngine.instance.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The engine pauses before the base class stops the sensor, wake lock and GL view;
		// onResume runs in the reverse order.
		GameEngine.instance.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		GameEngine.instance.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
