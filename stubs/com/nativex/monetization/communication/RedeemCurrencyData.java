/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.monetization.communication;

import android.app.Activity;
import android.app.AlertDialog;

import com.nativex.monetization.business.Balance;

import java.util.List;

public class RedeemCurrencyData {
	private final List<Balance> balances;

	public RedeemCurrencyData(List<Balance> balances) {
		this.balances = balances;
	}

	public List<Balance> getBalances() {
		return balances;
	}

	/** A plain dialog of the redeemed amounts. */
	public void showAlert(Activity activity) {
		StringBuilder message = new StringBuilder("You earned:");
		for (Balance balance : balances) {
			message.append('\n').append(balance.getAmount());
		}
		new AlertDialog.Builder(activity).setTitle("Reward").setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
