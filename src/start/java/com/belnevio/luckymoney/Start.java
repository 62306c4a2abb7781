/*
 * Runs the app under Robolectric the way a launcher would: it starts WsServer for the app, opens
 * the activity the package's launch intent names, and drives the main looper until that activity
 * finishes. The activity it started next is then opened and its window is drawn to a PNG. Both
 * activities are opened through open, which turns an intent's component class name into an
 * activity class.
 */
package com.belnevio.luckymoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tapmoney.WsServer;

/**
 * Starts the app in its host, Robolectric (mvn test -Dtest=Start): the web service's stand-in,
 * then the launcher activity that the manifest names, which hands on to MainActivity after its
 * two seconds; that screen is saved to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("Web service stand-in: " + WsServer.startForApp());
		Context app = RuntimeEnvironment.getApplication();
		Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (!activity.isFinishing()) {
			// idle runs the posts that are due now, and the sleep lets real time pass for delayed
			// posts and background threads; the loop has no time limit and ends only once the
			// activity is finishing.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// getNextStartedActivity returns the intent the finished activity started; that intent
		// must name a component for open to work.
		activity = open(shadowOf(activity).getNextStartedActivity());
		// Runs the new activity's pending layout and posts before the window is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view after setup, so it matches the laid-out window;
		// NATIVE graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist; PNG is
		// lossless, so the quality of 100 does not change the output.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Opened " + activity.getClass().getSimpleName() + ": target/main-screen.png");
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible, so the returned
		// activity already has a laid-out window.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
