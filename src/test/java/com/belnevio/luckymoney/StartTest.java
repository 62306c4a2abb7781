/*
 * Runs the splash and main screens under Robolectric on the AppTest base, whose prefs, waitUntil,
 * launch and tab helpers these tests call. The splash tests write the saved login before building
 * Splash, because the assertions right after setup expect Splash to have already copied it into
 * Common's static checkLogined, USERNAME and USER_ID. Each splash test then polls until the
 * activity is finishing and measures the wait, either from before the build or from the tap. The
 * last test checks the main screen's four titled tab buttons and switches tabs by their title
 * resources.
 */
package com.belnevio.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.Button;
import android.widget.TabWidget;

import com.belnevio.luckymoney.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import valnonix.common.Common;

public class StartTest extends AppTest {

	@Test
	public void splashReadsTheLoginAndHandsOnToMainAfterTwoSeconds() throws Exception {
		// Both a name and a user id are saved, and commit writes them before the activity is
		// built, so Splash can read them during setup.
		prefs().edit().putString(Constants.USERNAME, "ann")
				.putLong(Constants.USER_ID, 7).commit();
		// The clock starts before the build, so the measured wait covers the whole splash and not
		// only the part after setup.
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(Common.checkLogined);
		assertEquals("ann", Common.USERNAME);
		assertEquals(7, Common.USER_ID);
		waitUntil(() -> splash.isFinishing());
		// The lower bound is 1800 ms, under the two seconds in the test's name, so a finish that
		// comes slightly early still passes.
		assertTrue(System.currentTimeMillis() - start >= 1800);
		// Robolectric records the intent the splash started, and its component must name
		// MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapShortensTheSplashAndNobodyIsLoggedInWithoutAnId() throws Exception {
		// Only the name is saved and no USER_ID, and the next assertion expects checkLogined to
		// stay false, so a login needs both values.
		prefs().edit().putString(Constants.USERNAME, "ann").commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertFalse(Common.checkLogined);
		long tap = System.currentTimeMillis();
		splash.findViewById(R.id.bgImage_screenFirst).performClick();
		waitUntil(() -> splash.isFinishing());
		// The 1500 ms limit is below the other test's 1800 ms floor, so passing shows the click
		// ended the splash early instead of the normal wait.
		assertTrue(System.currentTimeMillis() - tap < 1500);
	}

	@Test
	public void theMainScreenHasFourTabsThatItsButtonsSwitch() throws Exception {
		MainActivity main = launch();
		assertEquals("LUCKY MONEY", main.getTitle().toString());
		FragmentTabHost host = main.findViewById(android.R.id.tabhost);
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		assertEquals(4, tabs.getTabCount());
		String[] titles = {"Offer", "Redeem", "History", "Setting"};
		for (int i = 0; i < 4; i++) {
			// Each tab's view holds a Button with id tabIcon that carries the title text; index 1
			// of getCompoundDrawables is the top drawable, so every tab must have an icon above
			// its text.
			Button button = tabs.getChildTabViewAt(i).findViewById(R.id.tabIcon);
			assertEquals(titles[i], button.getText().toString());
			assertTrue(button.getCompoundDrawables()[1] != null);
		}
		// The first tab, tagged offer, is current on launch; tab is given a title string resource,
		// and the tags checked afterwards are lower-case words.
		assertEquals("offer", host.getCurrentTabTag());
		tab(main, R.string.tab_history);
		assertEquals("history", host.getCurrentTabTag());
		// The date selector view must be visible once the history tab is current.
		assertTrue(main.findViewById(R.id.txtSelectDate).isShown());
		tab(main, R.string.tab_setting);
		assertEquals("setting", host.getCurrentTabTag());
	}
}
