/*
 * Lets a user submit the points stored on the device under a username, and credits points earned
 * through the MonetizationManager ad SDK. The running total lives in SharedPreferences under
 * Constants.TOTAL_POINTS. The currency listener adds redeemed balances to it, a successful submit
 * subtracts the submitted amount, and onResume displays it. onCreate opens an SDK session with the
 * stored user id; on success, a background thread waits four seconds and then posts "yes" to the
 * handler, which shows the ad on the main thread. Submission runs in AsyncTaskSendPoint, which
 * treats a server "result" of 1 as success.
 */
package com.belnevio.luckymoney;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevio.luckymoney.util.Constants;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEventBase;
import com.nativex.monetization.listeners.SessionListener;

import java.util.List;

import valnonix.service.GeneralServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity1 extends Activity {

	EditText edtUsername;

	/**
	 * Carries messages from the timer thread and from the username field to the main thread; the
	 * "myKey" value decides whether an ad is shown.
	 */
	Handler handler;

	TextView txtTotalPoints;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		txtTotalPoints = findViewById(R.id.txtTotalPoints);
		edtUsername = findViewById(R.id.edtUserName);
		btnSubmit = findViewById(R.id.btnSubmit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = edtUsername.getText().toString();
				if (username == null || username.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Please input your username",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Disabled so a second tap cannot start another submit; every failure path
				// re-enables it, while success leaves it disabled.
				btnSubmit.setEnabled(false);

				SharedPreferences preferSource = getSharedPreferences(Constants.PREFER,
						Context.MODE_PRIVATE);

				// The whole stored total is submitted; a total of 0 is refused locally with no
				// network call.
				int totalPoint = preferSource.getInt(Constants.TOTAL_POINTS, 0);
				try {
					if (totalPoint == 0) {
						Toast.makeText(
								getApplicationContext(),
								"You can't submit because your point is 0. Please try again!",
								Toast.LENGTH_SHORT).show();
						btnSubmit.setEnabled(true);
					} else {
						TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						telephonyMgr.getDeviceId();
						// The Android ID identifies the device to the server, alongside the
						// username and point count.
						String android_id = Settings.Secure.getString(getApplicationContext()
								.getContentResolver(), Settings.Secure.ANDROID_ID);
						new AsyncTaskSendPoint(android_id, username,
								String.valueOf(totalPoint)).execute();
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Submit failed! Please retry it.",
							Toast.LENGTH_SHORT).show();
					btnSubmit.setEnabled(true);
				}

			}

		});
		
		
		SharedPreferences preferSource = getSharedPreferences(Constants.PREFER,Context.MODE_PRIVATE);
		// Defaults to 0 when no user id is stored; the SDK receives it as a string.
		Long userId = preferSource.getLong(Constants.USER_ID, 0);
		Log.d("IDIDID: ", userId.toString());
		
		MonetizationManager.createSession(this, "YOUR_APP_ID", userId.toString(), sessionListener);
		
		CurrencyListenerBase callback = new CurrencyListenerV2() {
			@Override
			public void onRedeem(RedeemCurrencyData info) {
				try {
					List<Balance> bls = info.getBalances();
					int totalPoint = 0;
					for (Balance balance : bls) {
						try {
							// Each amount string is parsed as a double and truncated, so "12.9"
							// adds 12; an amount that fails to parse is skipped and the others
							// still count.
							totalPoint += (int) Double.parseDouble(balance
									.getAmount());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					SharedPreferences settings = getSharedPreferences(
							Constants.PREFER, Context.MODE_PRIVATE);
					int currentPoints = settings.getInt(
							Constants.TOTAL_POINTS, 0);

					// Redeemed points are added to the stored total, so 30 stored plus 12 redeemed
					// gives 42, which is both displayed and committed.
					totalPoint += currentPoints;
					txtTotalPoints.setText("Your Point: " + Integer.toString(totalPoint));
					SharedPreferences.Editor edit = settings.edit();
					edit.putInt(Constants.TOTAL_POINTS, totalPoint);
					edit.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even if updating the total threw, so the SDK alert is still shown.
				info.showAlert(MainActivity1.this);
			}

		};
		MonetizationManager.setCurrencyListener(callback);
		
		handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	                String myData = msg.getData().getString("myKey");
	                // Only "yes" shows the ad; the "no" sent when the username field is tapped
	                // does nothing.
	                if(myData.equals("yes")){
	                	MonetizationManager.showAd(MainActivity1.this, NativeXAdPlacement.Game_Launch);                 	
	                }	                
	        }
	    };
		
		
		edtUsername.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
		        Bundle bundle = new Bundle(); 
		        bundle.putString("myKey", "no");
		        msg.setData(bundle);            
		        handler.sendMessage(msg);	
			}
		});

	}

	@Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferSource = getSharedPreferences(Constants.PREFER,
                Context.MODE_PRIVATE);
        // Reread on every resume so the label reflects changes made while the activity was in the
        // background.
        int point = preferSource.getInt(Constants.TOTAL_POINTS, 0);
        Log.e("RESUME", Integer.toString(point));
        Log.e("RESUME", Integer.toString(point));
        txtTotalPoints.setText("Your Point: " + Integer.toString(point));
    }
 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private SessionListener sessionListener = new SessionListener()
    {
        public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
        {
        	if(success)
        	{
        		MonetizationManager.fetchAd(MainActivity1.this, NativeXAdPlacement.Game_Launch, listener);
                // Show the ad a few seconds after fetching it
                Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            // The wait runs on its own thread so the UI is not blocked, and
                            // routing through the handler puts the showAd call back on the main
                            // thread.
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle(); 
                        bundle.putString("myKey", "yes");
                        msg.setData(bundle);            
                        handler.sendMessage(msg);

                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
        	}
        }
    };
	
    OnAdEventBase listener = new OnAdEventBase()
    {
	};
	
	/**
	 * Submits one point amount in the background; the device id, username and point string are
	 * captured at construction, so the values read at click time are the ones sent.
	 */
	private class AsyncTaskSendPoint extends AsyncTask<String, Void, Boolean> {
		String mdeviceId;
		String musername;
		String mpoint;

		public AsyncTaskSendPoint(String deviceId, String username, String point) {
			mdeviceId = deviceId;
			musername = username;
			mpoint = point;
		}

		protected void onPreExecute() {

		}

		protected Boolean doInBackground(final String... args) {

			// A cancelled task returns null before any network call.
			if (isCancelled())
				return null;

			GeneralServices service = new GeneralServices();

			JSONObject jsResult = service.getResultFetchPoint(musername, mpoint,
					mdeviceId);

			// Stays 0 when the response has no readable "result", which counts as failure.
			int result = 0;
			try {
				result = jsResult.getInt("result");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			Log.e("result", "ho ho" + result);
			if (result == 1) {
				return true;
			} else
				return false;

		}

		protected void onPostExecute(Boolean success) {
			if (success) {
				SharedPreferences settings = getSharedPreferences(
						Constants.PREFER, Context.MODE_PRIVATE);
				// Subtracts the sent amount from the current stored total instead of zeroing it,
				// so points credited meanwhile are kept: for example, 40 sent, then 10 redeemed
				// during the request (stored now 50), leaves 10.
				int totalPoint = settings.getInt(Constants.TOTAL_POINTS, 0) - Integer.parseInt(mpoint);
				txtTotalPoints.setText("Your Point: " + Integer.toString(totalPoint));
				Log.e("onPostExecute", Integer.toString(totalPoint));
				Log.e("onPostExecute", Integer.toString(totalPoint));
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt(Constants.TOTAL_POINTS, totalPoint);
				edit.commit();
				Toast.makeText(getApplicationContext(), "Submit successfully!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Submit failed! Please retry it.",
						Toast.LENGTH_SHORT).show();
				btnSubmit.setEnabled(true);
			}

		}

		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
