/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.monetization.business;

import java.util.List;

public class RedeemDeviceBalanceResponseData {
	private final List<Balance> balances;

	public RedeemDeviceBalanceResponseData(List<Balance> balances) {
		this.balances = balances;
	}

	public List<Balance> getBalances() {
		return balances;
	}
}
