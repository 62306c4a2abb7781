/*
 * Shows the stored point total and opens an ad session when the tab is created, keeping a modal
 * "Loading..." dialog up until the ad flow reaches an end state. onActivityCreated reads the
 * points and user id from SharedPreferences, shows the dialog, creates the MonetizationManager
 * session and registers the currency listener. On session success, the session listener fetches
 * and shows the Game_Launch ad, and the ad event listener dismisses the dialog. A failed session
 * dismisses it directly. Redeemed currency is added to the same TOTAL_POINTS value the other
 * screens read.
 */
package com.belnevio.luckymoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.luckymoney.util.Constants;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.List;

public class OfferFragment extends Fragment {
    /**
     * Captured once so the SDK callbacks have a context to pass without calling getActivity() at
     * that moment.
     */
    Activity activity;
    ProgressDialog progress;
    TextView txtTotalPoints;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offer_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The view exists here because onCreateView has already returned it.
        txtTotalPoints = getView().findViewById(R.id.txtYourPoints);
        SharedPreferences settings = getActivity().getSharedPreferences(
                Constants.PREFER, Context.MODE_PRIVATE);
        int totalPoint = settings.getInt(
                Constants.TOTAL_POINTS, 0);

        txtTotalPoints.setText(Integer.toString(totalPoint));
        progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        progress.setMessage("Loading...");
        // Not cancelable: only the session and ad event listeners below can close it, so every end
        // path must call dismiss.
        progress.show();
        Long userId = settings.getLong(Constants.USER_ID, 0);
        Log.d("IDIDID: ", userId.toString());

        MonetizationManager.createSession(activity, "YOUR_APP_ID", userId.toString(), sessionListener);
        MonetizationManager.setCurrencyListener(currencyListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private OnAdEventV2 onAdEventListener = new OnAdEventV2() {

        @Override
        public void onEvent(AdEvent event, AdInfo adInfo, String message) {
            // Only DISPLAYED, EXPIRED, ERROR and NO_AD close the dialog; any other event leaves it
            // showing.
            switch (event) {
                case DISPLAYED: {
                    progress.dismiss();
                    break;
                }

                case EXPIRED: {
                    progress.dismiss();
                    break;
                }

                case ERROR: {
                    progress.dismiss();
                    break;
                }
                case NO_AD: {
                    progress.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private SessionListener sessionListener = new SessionListener() {
        public void createSessionCompleted(boolean success,
                                           boolean isOfferWallEnabled, String sessionId) {
            if (success) {
                MonetizationManager.fetchAd(activity,
                        NativeXAdPlacement.Game_Launch, onAdEventListener);
                // showAd is called immediately after fetchAd, without waiting for a fetch event.
                MonetizationManager.showAd(activity,
                        NativeXAdPlacement.Game_Launch);
            } else {

                progress.dismiss();
            }

        }
    };

    CurrencyListenerBase currencyListener = new CurrencyListenerV2() {
        @Override
        public void onRedeem(RedeemCurrencyData info) {
            try {
                List<Balance> bls = info.getBalances();
                int totalPoint = 0;
                for (Balance balance : bls) {
                    try {
                        // Amounts are truncated after parsing, so "7.5" adds 7; an unparsable
                        // amount is skipped.
                        totalPoint += (int) Double.parseDouble(balance
                                .getAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // getActivity() is null once the fragment is detached; the resulting exception is
                // caught below and the stored total is left unchanged.
                SharedPreferences settings = getActivity()
                        .getSharedPreferences(Constants.PREFER,
                                Context.MODE_PRIVATE);
                int currentPoints = settings.getInt(
                        Constants.TOTAL_POINTS, 0);

                // For example, 30 stored plus 12 redeemed gives 42, which is shown without the
                // "Your Point" prefix used elsewhere.
                totalPoint += currentPoints;
                txtTotalPoints
                        .setText(Integer.toString(totalPoint));
                SharedPreferences.Editor edit = settings.edit();
                edit.putInt(Constants.TOTAL_POINTS, totalPoint);
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            info.showAlert(getActivity());
        }

    };

}
