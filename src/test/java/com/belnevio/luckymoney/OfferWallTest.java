/*
 * Tests the Offer tab in MainActivity and the quick submit screen MainActivity1 with
 * MonetizationManager, whose creditBalance queues balances that a screen redeems when it starts.
 * Redeemed balances are added to TOTAL_POINTS in preferences and listed in a "You earned:" alert,
 * and an alert reading "Game_Launch" marks the ad being shown. Quick submit sends the device
 * points under a typed name and reports the outcome in toasts, so those tests wait on toast text.
 */
package com.belnevio.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.WebserviceUtils;
import com.nativex.monetization.MonetizationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Offer tab and the quick submit screen, through the offer-wall stand-in. */
public class OfferWallTest extends AppTest {

	/** Whether the activity has shown an alert with this message. */
	private static boolean shown(Activity on, String message) {
		// getShownDialogs keeps every dialog shown since the test began, so an alert is found even
		// after later dialogs appeared.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && message(((AlertDialog) dialog)).equals(message)
					&& ((ContextWrapper) dialog.getContext()).getBaseContext() == on) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theOfferTabShowsTheAdAndAddsRedeemedBalancesToTheDevicePoints() throws Exception {
		// 10 device points plus balances of 150 and 25.5 make 185.5, and both the label and
		// TOTAL_POINTS show 185: the fraction is dropped.
		setDevicePoints(10);
		MonetizationManager.creditBalance("150");
		MonetizationManager.creditBalance("25.5");
		MainActivity main = launch();
		// Found by its tag "offer"; its progress dialog must be closed once the redeem is done.
		OfferFragment offer = (OfferFragment) main.getSupportFragmentManager().findFragmentByTag("offer");
		assertFalse(offer.progress.isShowing());
		assertTrue(shown(main, "Game_Launch"));
		assertTrue(shown(main, "You earned:\n150\n25.5"));
		assertEquals("185", text(main, R.id.txtYourPoints));
		assertEquals(185, prefs().getInt(Constants.TOTAL_POINTS, 0));
	}

	@Test
	public void quickSubmitSendsThePointsWithTheNameAndZeroesThem() throws Exception {
		String name = newName();
		long id = loggedIn(name);
		setDevicePoints(40);
		// Built directly, without the splash; at start it shows the device points from
		// preferences.
		MainActivity1 quick = Robolectric.buildActivity(MainActivity1.class).setup().get();
		assertEquals("Your Point: 40", text(quick, R.id.txtTotalPoints));
		type(quick, R.id.edtUserName, name);
		click(quick, R.id.btnSubmit);
		// The submit runs in the background and ends in a toast, so the test polls for its text.
		waitUntil(() -> "Submit successfully!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(40, WebserviceUtils.getInstance().getUserPoint(id));
		assertEquals(0, prefs().getInt(Constants.TOTAL_POINTS, -1));
		assertEquals("Your Point: 0", text(quick, R.id.txtTotalPoints));
	}

	@Test
	public void quickSubmitRefusesAnEmptyNameNoPointsAndAnUnknownName() throws Exception {
		MainActivity1 quick = Robolectric.buildActivity(MainActivity1.class).setup().get();
		// An empty name is refused before the points are checked.
		click(quick, R.id.btnSubmit);
		assertEquals("Please input your username", ShadowToast.getTextOfLatestToast());

		type(quick, R.id.edtUserName, "nobody" + System.nanoTime());
		click(quick, R.id.btnSubmit);
		// With a name but 0 points the submit is refused at once and the button stays enabled.
		assertEquals("You can't submit because your point is 0. Please try again!",
				ShadowToast.getTextOfLatestToast());
		assertTrue(quick.findViewById(R.id.btnSubmit).isEnabled());

		setDevicePoints(5);
		click(quick, R.id.btnSubmit);
		// With points and an unknown name the button is disabled while the request runs and
		// enabled again after the failure toast, and the 5 points stay on the device.
		assertFalse(quick.findViewById(R.id.btnSubmit).isEnabled());
		waitUntil(() -> "Submit failed! Please retry it.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(quick.findViewById(R.id.btnSubmit).isEnabled());
		assertEquals(5, prefs().getInt(Constants.TOTAL_POINTS, 0));
	}

	@Test
	public void quickSubmitAddsRedeemedBalancesAndShowsTheAdAfterTheSession() throws Exception {
		setDevicePoints(3);
		// 3 device points plus a credited 7 give 10, shown and stored as soon as the screen has
		// started.
		MonetizationManager.creditBalance("7");
		MainActivity1 quick = Robolectric.buildActivity(MainActivity1.class).setup().get();
		idle();
		assertEquals("Your Point: 10", text(quick, R.id.txtTotalPoints));
		assertEquals(10, prefs().getInt(Constants.TOTAL_POINTS, 0));
		assertTrue(shown(quick, "You earned:\n7"));
		// The ad alert is absent right after start and only appears later, so the test waits for
		// it.
		assertFalse(shown(quick, "Game_Launch"));
		waitUntil(() -> shown(quick, "Game_Launch"));
	}
}
