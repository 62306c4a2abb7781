/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2 extends CurrencyListenerBase {
	void onRedeem(RedeemCurrencyData info);
}
