/*
 * Base for the app's Robolectric tests: it starts WsServer once, and before each test it clears
 * the instance fields of MainDAO, UserModel and PaymentInforModel and sets a fixed ANDROID_ID. The
 * static helpers launch screens through the real splash flow, click and type on views, and drive
 * the main looper. Background work runs on real threads, so the helpers either poll with waitUntil
 * or, in clickThenRecreate, hold AsyncTask's serial executor to order that work around a recreate.
 */
package com.belnevio.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belnevio.luckymoney.dao.MainDAO;
import com.belnevio.luckymoney.dao.PaymentInforModel;
import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.entity.User;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.WebserviceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tapmoney.WsServer;

/**
 * Runs the app from its start against the web service's stand-in; each test gets a new database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		// Runs when the class is first loaded, before any test, so all tests share the one server
		// and newApp does not reset the server's data.
		try {
			WsServer.startForApp();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void newApp() throws Exception {
		for (Class<?> c : new Class<?>[] {MainDAO.class, UserModel.class, PaymentInforModel.class}) {
			// Sets the static field named instance on each class to null, so it no longer holds
			// the object an earlier test created; each class must declare that field, or
			// getDeclaredField throws.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// A fixed ANDROID_ID, "device-1", the same device id that RewardTest passes to
		// submitPoint.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFER,
				Context.MODE_PRIVATE);
	}

	static void setDevicePoints(int points) {
		// commit writes synchronously, so the value is stored before the screen under test reads
		// it.
		prefs().edit().putInt(Constants.TOTAL_POINTS, points).commit();
	}

	static String newName() {
		return "user" + System.nanoTime();
	}

	/** A user of the server, stored as a sign-in leaves it; returns the user's id. */
	static long loggedIn(String name) {
		// Registers the user and signs in to get the server's id; the local row and the USERNAME
		// and USER_ID preferences match what a sign-in stores, but Common is left untouched.
		WebserviceUtils.getInstance().signUp(name, "secret");
		long id = WebserviceUtils.getInstance().signIn(name, "secret");
		User user = new User();
		user.setUsername(name);
		user.setPassword("secret");
		UserModel.getInstance(RuntimeEnvironment.getApplication()).insert(user);
		prefs().edit().putString(Constants.USERNAME, name).putLong(Constants.USER_ID, id).commit();
		return id;
	}

	/** Starts the launcher activity, taps its image, and returns the MainActivity it hands on to. */
	static MainActivity launch() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Tapping the image moves the splash on without waiting for it; the splash counts as done
		// once it is finishing.
		splash.findViewById(R.id.bgImage_screenFirst).performClick();
		waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Reuses the intent the splash started, so MainActivity gets whatever extras the splash
		// set.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails the test when the last started activity is of another class.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Clicks the MyTabs button with the given title. */
	static void tab(MainActivity main, int title) {
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		// Checks every tab and clicks each one whose label equals the title text, so two tabs with
		// the same title would both be clicked.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView button = tabs.getChildTabViewAt(i).findViewById(R.id.tabIcon);
			if (button.getText().toString().equals(main.getString(title))) {
				button.performClick();
			}
		}
		// The click posts a fragment change; idling runs it before the caller looks for views.
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs everything posted to the main looper that is due now; work still running on
		// background threads is not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A ten second limit; each round idles the looper first, so results posted from background
		// threads run before the condition is checked.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so a condition that holds at the deadline still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Clicks the view and recreates its activity, as a rotation does, before the click's background
	 * work ends; then waits for that work and runs what it posted.
	 */
	static void clickThenRecreate(Activity activity, int id) throws Exception {
		// recreated holds the serial executor's thread until the recreate is done; done is counted
		// down once everything queued before it has run.
		CountDownLatch recreated = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);
		// Occupies AsyncTask's serial executor, which runs one task at a time in order, so a task
		// the click queues through it cannot start until the activity has been recreated.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				recreated.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		activity.findViewById(id).performClick();
		activity.recreate();
		recreated.countDown();
		// Queued last, so its countDown means the blocking task and the click's task have both
		// finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Runs what the finished task posted to the main looper, after the old activity is already
		// gone.
		idle();
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the first dialog shown after the given one that is not a progress dialog. */
	static AlertDialog dialogAfter(Dialog before) throws Exception {
		// Skips progress dialogs, which the screens show while they wait, so the result is the
		// alert that follows the action; before is matched by identity only.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		// The message is read through the shadow because AlertDialog has no public getter for it.
		return shadowOf(dialog).getMessage().toString();
	}
}
