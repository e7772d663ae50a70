/*
 * Full-screen, title-less splash activity that starts GameApp and finishes itself two seconds
 * after being resumed. The delayed runnable is removed before each re-post in onResume and again
 * in onStop, so at most one jump is pending and none fires once the page is stopped.
 */
package com.valberia.juicesplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valberia.juicesplash.shm.R;

public class MMFirstPage extends Activity

{

	private Handler handler = new Handler();
	private Runnable r = new SplashTimeoutRunnable(this);

	private ImageView splashImage = null;

	public final void jumpToGame() {
		startActivity(new Intent(MMFirstPage.this, GameApp.class));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mm_first_page);

		splashImage = (ImageView) findViewById(R.id.mm_image);

	}

	@Override
	public void onResume()

	{
		super.onResume();
		handler.removeCallbacks(r);
		handler.postDelayed(r, 2000);
	}

	@Override
	public void onStop()

	{
		handler.removeCallbacks(r);
		super.onStop();

	}

}
