/*
 * Drives the Setting tab in MainActivity against the server that WsServer runs, and checks the
 * screen, the server's data, the local users table, shared preferences and Common's fields
 * together. Each test first sets up what it needs on the server or in preferences through AppTest
 * helpers, then acts on the screen and waits for the dialog that the background work ends with. A
 * dialog is found by comparing the latest one with the one shown before the action, so a step that
 * shows nothing leaves latest() unchanged. The tests that recreate the activity in the middle of
 * an action show which results still reach storage.
 */
package com.belnevio.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.WebserviceUtils;

import org.junit.Test;

import valnonix.common.Common;

/** The Setting tab, sign up, sign in, submitting points and logging out. */
public class AccountTest extends AppTest {

	/**
	 * Each call goes through the splash screen again, so calling it after loggedIn gives a new
	 * MainActivity that reads the new login state.
	 */
	private static MainActivity setting() throws Exception {
		MainActivity main = launch();
		tab(main, R.string.tab_setting);
		return main;
	}

	@Test
	public void theSettingTabShowsSignInToAVisitorAndTheProfileToAUser() throws Exception {
		MainActivity main = setting();
		assertTrue(main.findViewById(R.id.btnSignIn).isShown());
		// Null rather than hidden: for a visitor the profile's views are not in the view tree at
		// all.
		assertNull(main.findViewById(R.id.txtProfileName));

		// A nanoTime-based name, so it does not clash with users that earlier tests registered on
		// the same server.
		String name = newName();
		loggedIn(name);
		main = setting();
		assertNull(main.findViewById(R.id.btnSignIn));
		assertEquals(name, text(main, R.id.txtProfileName));
	}

	@Test
	public void signUpRegistersANewNameOnceAndClearsTheFields() throws Exception {
		MainActivity main = setting();
		click(main, R.id.btnSelectionSignUp);
		assertTrue(main.findViewById(R.id.layoutSignUp).isShown());
		assertFalse(main.findViewById(R.id.layoutSignIn).isShown());
		// The selection shows on the tab button too, not only in which layout is visible.
		assertTrue(main.findViewById(R.id.btnSelectionSignUp).isSelected());

		String name = newName();
		type(main, R.id.txtSignUpUsername, name);
		type(main, R.id.txtSignUpPassword, "pw1");
		// Holds on to the latest dialog, so the assertSame below shows that a click with the
		// confirm field still empty showed no dialog.
		Dialog ad = latest();
		click(main, R.id.btnSignUp);
		assertSame(ad, latest());

		type(main, R.id.txtSignUpConfirmPassword, "pw2");
		click(main, R.id.btnSignUp);
		// pw1 against pw2 is refused with the wrong-confirm message; dialogAfter skips progress
		// dialogs, so it returns that alert.
		AlertDialog error = dialogAfter(ad);
		assertEquals(main.getString(R.string.mess_confirm_pass_wrong), message(error));

		type(main, R.id.txtSignUpConfirmPassword, "pw1");
		click(main, R.id.btnSignUp);
		assertEquals(main.getString(R.string.mess_sign_up_success), message(dialogAfter(error)));
		// After a successful sign-up the username and confirm fields are empty.
		assertEquals("", text(main, R.id.txtSignUpUsername));
		assertEquals("", text(main, R.id.txtSignUpConfirmPassword));
		// signIn returns the user's id, which is above 0 for a known name and password.
		assertTrue(WebserviceUtils.getInstance().signIn(name, "pw1") > 0);

		Dialog success = latest();
		type(main, R.id.txtSignUpUsername, name);
		type(main, R.id.txtSignUpPassword, "pw3");
		type(main, R.id.txtSignUpConfirmPassword, "pw3");
		click(main, R.id.btnSignUp);
		assertEquals(main.getString(R.string.mess_user_existed), message(dialogAfter(success)));
		// signIn with pw3 returns 0, so the refused second sign-up did not change the first user's
		// password.
		assertEquals(0, WebserviceUtils.getInstance().signIn(name, "pw3"));

		click(main, R.id.btnSelectionSignIn);
		assertTrue(main.findViewById(R.id.layoutSignIn).isShown());
	}

	@Test
	public void signInRefusesAWrongPasswordThenStoresTheUserAndShowsTheProfile() throws Exception {
		// The user exists on the server before the screen opens; its id is kept to compare with
		// what the sign-in stores.
		String name = newName();
		WebserviceUtils.getInstance().signUp(name, "right");
		long id = WebserviceUtils.getInstance().signIn(name, "right");
		MainActivity main = setting();

		type(main, R.id.txtSignInUsername, name);
		type(main, R.id.txtSignInPassword, "wrong");
		Dialog ad = latest();
		click(main, R.id.btnSignIn);
		assertEquals(main.getString(R.string.mess_login_failed), message(dialogAfter(ad)));
		// A refused sign-in leaves the login flag false.
		assertFalse(Common.checkLogined);

		type(main, R.id.txtSignInPassword, "right");
		click(main, R.id.btnSignIn);
		// The sign-in finishes in the background and then swaps in the profile, so the test polls
		// instead of idling once.
		waitUntil(() -> main.findViewById(R.id.txtProfileName) != null);
		assertEquals(name, text(main, R.id.txtProfileName));
		// A successful sign-in writes the user to the local users table, the name and id to
		// preferences, and the same values to Common's static fields.
		assertTrue(UserModel.getInstance(main).isExistedUserName(name));
		assertEquals(name, prefs().getString(Constants.USERNAME, ""));
		assertEquals(id, prefs().getLong(Constants.USER_ID, 0));
		assertTrue(Common.checkLogined);
		assertEquals(id, Common.USER_ID);
		assertEquals(name, Common.USERNAME);
	}

	@Test
	public void aSignUpOrSignInThatEndsAfterTheScreenIsGoneDoesNotCrash() throws Exception {
		// Each click starts background work and recreates MainActivity before that work ends, so
		// the result arrives after its screen is gone; the test passes when nothing throws.
		String name = newName();
		MainActivity main = setting();
		type(main, R.id.txtSignUpUsername, name);
		type(main, R.id.txtSignUpPassword, "pw");
		type(main, R.id.txtSignUpConfirmPassword, "pw");
		clickThenRecreate(main, R.id.btnSignUp);

		// Makes sure the name exists on the server with password pw before the sign-in step,
		// whatever the first sign-up left.
		WebserviceUtils.getInstance().signUp(name, "pw");
		MainActivity again = setting();
		type(again, R.id.txtSignInUsername, name);
		type(again, R.id.txtSignInPassword, "pw");
		clickThenRecreate(again, R.id.btnSignIn);
		// A sign-in that ends after the recreate must leave the login flag false.
		assertFalse(Common.checkLogined);
	}

	@Test
	public void submitSendsTheDevicePointsAndAddsThemToTheUser() throws Exception {
		String name = newName();
		long id = loggedIn(name);
		// Device points live in preferences under TOTAL_POINTS, and the profile shows them as
		// "Your Points: 120".
		setDevicePoints(120);
		MainActivity main = setting();
		assertEquals("Your Points: 120", text(main, R.id.txtProfilePoint));

		Dialog ad = latest();
		click(main, R.id.btnProfileSubmit);
		AlertDialog success = dialogAfter(ad);
		assertEquals(main.getString(R.string.mess_submit_point_success), message(success));
		// A submit moves all 120 points: the server total and the local user total both become
		// 120, and the device count and its label drop to 0.
		assertEquals(120, WebserviceUtils.getInstance().getUserPoint(id));
		assertEquals(120, UserModel.getInstance(main).getByUserName(name).getTotalPoints(), 0);
		assertEquals(0, prefs().getInt(Constants.TOTAL_POINTS, -1));
		assertEquals("Your Points: 0", text(main, R.id.txtProfilePoint));

		// A second submit with 0 device points is refused with the failure message, and the server
		// total stays 120.
		click(main, R.id.btnProfileSubmit);
		assertEquals(main.getString(R.string.mess_submit_point_failed), message(dialogAfter(success)));
		assertEquals(120, WebserviceUtils.getInstance().getUserPoint(id));
	}

	@Test
	public void aSubmitThatEndsAfterTheScreenIsGoneStillCountsThePoints() throws Exception {
		String name = newName();
		long id = loggedIn(name);
		setDevicePoints(50);
		MainActivity main = setting();
		// Unlike a sign-in, a submit that ends after the recreate still records the points on the
		// server, in the local table and in preferences.
		clickThenRecreate(main, R.id.btnProfileSubmit);
		assertEquals(0, prefs().getInt(Constants.TOTAL_POINTS, -1));
		assertEquals(50, WebserviceUtils.getInstance().getUserPoint(id));
		assertEquals(50, UserModel.getInstance(main).getByUserName(name).getTotalPoints(), 0);
	}

	@Test
	public void logOutAfterTheConfirmClearsTheLoginAndShowsSignIn() throws Exception {
		loggedIn(newName());
		MainActivity main = setting();
		click(main, R.id.btnLogout);
		// The logout button first shows a confirm dialog, and nothing changes until its OK button
		// is clicked.
		AlertDialog confirm = (AlertDialog) latest();
		assertEquals(main.getString(R.string.mess_confirm_logout), message(confirm));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(Common.checkLogined);
		// Logout writes an empty name and a 0 id instead of removing the keys, which the defaults
		// null and -1 show.
		assertEquals("", prefs().getString(Constants.USERNAME, null));
		assertEquals(0, prefs().getLong(Constants.USER_ID, -1));
		assertTrue(main.findViewById(R.id.btnSignIn).isShown());
	}
}
