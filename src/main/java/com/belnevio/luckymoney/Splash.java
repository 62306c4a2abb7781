/*
 * Startup screen that restores the saved login from shared preferences into Common, records the
 * device's ANDROID_ID, then waits on a background thread before opening MainActivity and finishing
 * itself. A tap on the image adds SPLASH_TIME to the counter that the thread checks, which ends
 * the wait early.
 */
package com.belnevio.luckymoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.belnevio.luckymoney.util.Constants;

import valnonix.common.Common;

public class Splash extends Activity implements View.OnClickListener{
	
	// Time duration in ms
	private static int SPLASH_TIME = 2000;
	ImageView splashView;
	/**
	 * Sleep step in milliseconds; timer accumulates the elapsed milliseconds starting from 1.
	 */
	int mTimerStep=300;
	int timer=1;
	boolean isFirstTime = true;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashView=findViewById(R.id.bgImage_screenFirst);
		splashView.setOnClickListener(this);
		SharedPreferences settings = getSharedPreferences(Constants.PREFER, Context.MODE_PRIVATE);
		Common.USERNAME = settings.getString(Constants.USERNAME, "");
		Common.USER_ID = settings.getLong(Constants.USER_ID, 0);
		// A session counts as logged in only when both a non-empty username and a positive ID were
		// stored; the defaults "" and 0 mean none.
		if (Common.USERNAME.isEmpty() || Common.USER_ID <= 0) {
			Common.checkLogined = false;
		}
		else {
			Common.checkLogined = true;
		}
		Common.DEVICE_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		startSplash();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		if (v==splashView) {
			// Adding 2000 pushes timer past SPLASH_TIME, so the loop exits after its current
			// sleep, at most 300 ms later.
			timer += SPLASH_TIME;
		}
	}
	
	public void startSplash() {
		Thread splashThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Trace: from 1, six steps reach 1801, still within 2000, and the seventh
					// reaches 2101, so the untouched splash lasts about 2.1 s.
					do {
						Thread.sleep(mTimerStep);
						timer += mTimerStep;
					} while (timer <=SPLASH_TIME && timer<=(SPLASH_TIME*30));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the activity is already finishing, for example after Back, MainActivity is
				// not started.
				if (Splash.this.isFinishing()) return;
				Intent i = new Intent(Splash.this, MainActivity.class);
				startActivity(i);
				Splash.this.finish();
			}
		});
		splashThread.start();
	}
}
