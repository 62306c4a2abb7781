/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.monetization.business;

public class Balance {
	private final String amount;

	public Balance(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}
}
