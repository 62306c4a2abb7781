/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls. It answers
 * on the main looper, after the caller's own calls, and earns nothing by itself: a balance comes
 * only from a test's or run's own call to creditBalance, and the next session redeems it.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.business.Balance;
import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.communication.requests.ReedemCurrencyRequest;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEventBase;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonetizationManager {
	private static final List<Balance> credited = new ArrayList<Balance>();
	private static final Map<NativeXAdPlacement, OnAdEventBase> fetched =
			new EnumMap<NativeXAdPlacement, OnAdEventBase>(NativeXAdPlacement.class);
	private static CurrencyListenerBase currencyListener;

	/** Credits an amount to this device, for the next session to redeem. */
	public static synchronized void creditBalance(String amount) {
		credited.add(new Balance(amount));
	}

	public static void createSession(Context context, String appId, String publisherUserId,
			final SessionListener listener) {
		// Always reports success, with the offer wall on and a random session id, and ignores the
		// context, app id and publisher user id; the real SDK opens the session with its server
		// and can report failure.
		onMain(new Runnable() {
			public void run() {
				listener.createSessionCompleted(true, true, UUID.randomUUID().toString());
				redeem();
			}
		});
	}

	public static void setCurrencyListener(CurrencyListenerBase listener) {
		currencyListener = listener;
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventBase listener) {
		// Only the listener is recorded: nothing is loaded and the listener hears nothing until
		// showAd, whereas the real SDK fetches the ad over the network first.
		fetched.put(placement, listener);
	}

	/** Shows a plain placeholder ad and reports DISPLAYED to the listener that fetchAd was given. */
	public static void showAd(final Activity activity, final NativeXAdPlacement placement) {
		onMain(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("Ad").setMessage(placement.name())
						.setPositiveButton(android.R.string.ok, null).show();
				OnAdEventBase listener = fetched.get(placement);
				if (listener instanceof OnAdEventV2) {
					((OnAdEventV2) listener).onEvent(AdEvent.DISPLAYED, new AdInfo(), "");
				}
			}
		});
	}

	private static void redeem() {
		final List<Balance> balances;
		synchronized (MonetizationManager.class) {
			if (credited.isEmpty() || !(currencyListener instanceof CurrencyListenerV2)) {
				return;
			}
			balances = new ArrayList<Balance>(credited);
			credited.clear();
		}
		final CurrencyListenerV2 listener = (CurrencyListenerV2) currencyListener;
		ReedemCurrencyRequest request = new ReedemCurrencyRequest(1, "redeem",
				RedeemDeviceBalanceResponseData.class, null,
				response -> listener.onRedeem(new RedeemCurrencyData(response.getBalances())), null);
		request.deliver(new RedeemDeviceBalanceResponseData(balances));
	}

	private static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
