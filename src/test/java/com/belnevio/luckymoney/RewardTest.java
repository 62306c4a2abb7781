/*
 * Tests the Redeem and History tabs and the payment history and payment info screens, seeding the
 * server through WebserviceUtils before each launch. Redeem loads the user's total from the
 * server, and a reward button takes its price off both the server and local totals while recording
 * a payment. History lists the chosen day's point entries with their sum. Payment info is sent to
 * the server first and only after success saved in the local payment_infos row, which the screen
 * reads back the next time it opens.
 */
package com.belnevio.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.belnevio.luckymoney.dao.PaymentInforModel;
import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.entity.PaymentHistory;
import com.belnevio.luckymoney.entity.PaymentInfo;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.WebserviceUtils;
import com.belnevio.luckymoney.view.HistoryItem;
import com.belnevio.luckymoney.view.PaymentHistoryItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Redeeming, the point history, the payment history and the payment info. */
public class RewardTest extends AppTest {

	/**
	 * The getInstance() result the app also uses, so data set here is what the screens load.
	 */
	private static final WebserviceUtils server = WebserviceUtils.getInstance();

	@Test
	public void redeemLoadsTheTotalAndPaysARewardTheTotalCovers() throws Exception {
		String name = newName();
		long id = loggedIn(name);
		// Sets the server total to 2500 directly; the Redeem tab shows it as "2500.0", since the
		// total is a double.
		server.updateUserPoint(id, 2500);
		MainActivity main = launch();
		tab(main, R.string.tab_redeem);
		waitUntil(() -> text(main, R.id.txtYourPoints).equals("2500.0"));

		Dialog ad = latest();
		// btnReward2 takes 2000 points: 2500 - 2000 leaves 500 on the label, in the local user and
		// on the server, and the recorded payment has amount 2.
		click(main, R.id.btnReward2);
		assertEquals(main.getString(R.string.mess_submit_payment_history_success), message(dialogAfter(ad)));
		assertEquals("500.0", text(main, R.id.txtYourPoints));
		assertEquals(500, UserModel.getInstance(main).getByUserName(name).getTotalPoints(), 0);
		assertEquals(500, server.getUserPoint(id));
		ArrayList<PaymentHistory> payments = server.listPaymentHistoryByDate(id, "%");
		assertEquals(1, payments.size());
		assertEquals(2, payments.get(0).getAmount());

		Dialog success = latest();
		// btnReward1 takes 1000 (1500 falls to 500 in the next test), more than the 500 left, so
		// it is refused and the server total stays 500.
		click(main, R.id.btnReward1);
		assertEquals(main.getString(R.string.mess_not_enough_point), message(dialogAfter(success)));
		assertEquals(500, server.getUserPoint(id));
	}

	@Test
	public void aPaymentThatEndsAfterTheScreenIsGoneStillLowersTheTotal() throws Exception {
		long id = loggedIn(newName());
		server.updateUserPoint(id, 1500);
		MainActivity main = launch();
		tab(main, R.string.tab_redeem);
		waitUntil(() -> text(main, R.id.txtYourPoints).equals("1500.0"));
		// The payment's work ends after the recreate, and the server still drops from 1500 to 500.
		clickThenRecreate(main, R.id.btnReward1);
		assertEquals(500, server.getUserPoint(id));
	}

	@Test
	public void rewardButtonsDoNothingWhenNobodyIsLoggedIn() throws Exception {
		MainActivity main = launch();
		tab(main, R.string.tab_redeem);
		Dialog before = latest();
		click(main, R.id.btnReward1);
		// With nobody logged in the click shows no dialog, and the points label stays empty.
		assertSame(before, latest());
		assertEquals("", text(main, R.id.txtYourPoints));
	}

	@Test
	public void historyListsTheChosenDayAndReloadsOnAnotherDay() throws Exception {
		String name = newName();
		loggedIn(name);
		// Entries of 30 and 12 are listed on the tab's starting day as two rows with a total of
		// 42.
		server.submitPoint(name, 30, "device-1");
		server.submitPoint(name, 12, "device-1");
		MainActivity main = launch();
		tab(main, R.string.tab_history);
		ViewGroup rows = main.findViewById(R.id.layoutHistoryContainer);
		waitUntil(() -> rows.getChildCount() == 2);
		assertEquals("42", text(main, R.id.txtHistoryTotalPoints));
		HistoryItem first = (HistoryItem) rows.getChildAt(0);
		// Rows keep the order of submission, so the 30 comes first.
		assertEquals("30", text(first, R.id.txtHistoryPoints));

		click(main, R.id.txtSelectDate);
		DatePickerDialog picker = (DatePickerDialog) latest();
		// DatePicker months count from 0, so this picks 1 January 2001, a day with no entries: the
		// list empties, the total reads "0", and the label shows the day as yyyy-MM-dd.
		picker.updateDate(2001, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows.getChildCount() == 0);
		assertEquals("Select Date: 2001-01-01", text(main, R.id.txtSelectDate));
		assertEquals("0", text(main, R.id.txtHistoryTotalPoints));
	}

	@Test
	public void paymentHistoryListsTheUsersPayments() throws Exception {
		long id = loggedIn(newName());
		server.updateUserPoint(id, 5000);
		// Payments of 3 and 1 against a total of 5000; the first row listed is the 3.
		server.submitPaymentHistory(id, 3);
		server.submitPaymentHistory(id, 1);
		MainActivity main = launch();
		tab(main, R.string.tab_setting);
		click(main, R.id.btnPaymentHistory);
		PaymentHistoryActivity list = next(main, PaymentHistoryActivity.class);
		ViewGroup rows = list.findViewById(R.id.layoutPaymentHistoryContainer);
		waitUntil(() -> rows.getChildCount() == 2);
		PaymentHistoryItem row = (PaymentHistoryItem) rows.getChildAt(0);
		assertEquals("3", text(row, R.id.txtPayHistoryAmount));
		assertEquals("Pending", text(row, R.id.txtPayHistoryStatus));
		assertEquals("", text(row, R.id.txtPayHistoryReceipt));
		// The date is checked only by length: 19 characters fits a yyyy-MM-dd HH:mm:ss value.
		assertEquals(19, text(row, R.id.txtPayHistoryDate).length());
	}

	@Test
	public void paymentInfoIsSavedOnTheServerThenLocallyAndShownAgain() throws Exception {
		long id = loggedIn(newName());
		MainActivity main = launch();
		tab(main, R.string.tab_setting);
		click(main, R.id.btnPaymentInfo);
		PaymentInfoActivity info = next(main, PaymentInfoActivity.class);
		Spinner countries = info.findViewById(R.id.spSelectCountry);
		Spinner types = info.findViewById(R.id.spSelectPaymentType);
		// The payment type spinner offers two choices, and index 1 is saved as the text "Paypal".
		assertEquals(2, types.getCount());
		// The next opening must select the same indexes again from the saved texts.
		countries.setSelection(3);
		types.setSelection(1);
		type(info, R.id.txtAcountNumber, "ann@mail.example");
		type(info, R.id.txtCity, "Lyon");
		Dialog before = latest();
		click(info, R.id.btnSave);
		assertEquals(info.getString(R.string.mess_submit_payment_info_success), message(dialogAfter(before)));
		// The user id goes in as a string, because the model's lookups take String values.
		PaymentInfo saved = PaymentInforModel.getInstance(info).getByUserId(id + "");
		assertEquals("Paypal", saved.getPaymentType());

		// main is still alive; a second click opens a new PaymentInfoActivity that reads the saved
		// local row.
		click(main, R.id.btnPaymentInfo);
		PaymentInfoActivity again = next(main, PaymentInfoActivity.class);
		assertEquals("ann@mail.example", text(again, R.id.txtAcountNumber));
		assertEquals("Lyon", text(again, R.id.txtCity));
		assertEquals(3, ((Spinner) again.findViewById(R.id.spSelectCountry)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) again.findViewById(R.id.spSelectPaymentType)).getSelectedItemPosition());
	}

	@Test
	public void aSavedCountryThatIsNotListedSelectsTheFirstAndSaves() throws Exception {
		long id = loggedIn(newName());
		PaymentInfo old = new PaymentInfo();
		old.setUserId(id);
		// A country text missing from the spinner's list opens with index 0 selected, and the form
		// can still be saved.
		old.setCountry("Atlantis");
		// saveByUserId writes the local row directly, without going through the server.
		PaymentInforModel.getInstance(RuntimeEnvironment.getApplication()).saveByUserId(old);
		MainActivity main = launch();
		tab(main, R.string.tab_setting);
		click(main, R.id.btnPaymentInfo);
		PaymentInfoActivity info = next(main, PaymentInfoActivity.class);
		assertEquals(0, ((Spinner) info.findViewById(R.id.spSelectCountry)).getSelectedItemPosition());
		Dialog before = latest();
		click(info, R.id.btnSave);
		assertEquals(info.getString(R.string.mess_submit_payment_info_success), message(dialogAfter(before)));
	}

	@Test
	public void aFailedPaymentInfoSubmitShowsTheErrorAndStoresNothing() throws Exception {
		// A user id the server does not know makes the submit fail, and then nothing is written
		// locally.
		prefs().edit().putString(Constants.USERNAME, "nobody")
				.putLong(Constants.USER_ID, 99999).commit();
		MainActivity main = launch();
		tab(main, R.string.tab_setting);
		click(main, R.id.btnPaymentInfo);
		PaymentInfoActivity info = next(main, PaymentInfoActivity.class);
		Dialog before = latest();
		click(info, R.id.btnSave);
		assertEquals(info.getString(R.string.mess_submit_payment_info_failed), message(dialogAfter(before)));
		assertNull(PaymentInforModel.getInstance(info).getByUserId("99999"));
	}
}
