/*
 * Wraps the app's web service calls. Each public method form-encodes its arguments and sends them
 * through httpPost to one endpoint, choosing the operation with an action flag in the query
 * string. It then reads the value stored under the "result" key of the JSON reply. No exception
 * ever reaches the caller: each one is printed and the method returns its default, so a network or
 * parse error yields the same value as a negative answer. Every call blocks the calling thread for
 * the whole exchange.
 */
package com.belnevio.luckymoney.util;

import android.os.Build;
import android.util.Log;

import com.belnevio.luckymoney.entity.History;
import com.belnevio.luckymoney.entity.PaymentHistory;
import com.belnevio.luckymoney.entity.PaymentInfo;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valnonix.common.Common;

public class WebserviceUtils {

	/**
	 * httpPost appends the action and "=true" to this prefix, so the action sign-in becomes the
	 * query ws.php?sign-in=true under DOMAIN.
	 */
	private final String serverUrl = Constants.DOMAIN + "tapmoney/ws.php?";

	/**
	 * Lazily created shared instance; the constructor is public as well, so separate instances can
	 * exist, but each carries only serverUrl, which is fixed at construction.
	 */
	private static WebserviceUtils instance;

	public WebserviceUtils() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static WebserviceUtils getInstance() {
		if (instance == null) {
			instance = new WebserviceUtils();
		}
		return instance;
	}

	/**
	 * Posts sParams to serverUrl plus sAction and returns the response body as text. It returns
	 * null if any step throws, including an error status, for which getInputStream throws an
	 * IOException.
	 */
	private String httpPost(String sAction, String sParams) {
		URL url = null;
		HttpURLConnection httpUrlConnection = null;
		OutputStream out = null;

		String result = null;

		String strUrl = serverUrl + sAction + "=true";
		Log.e("url", strUrl);
		try {
			// The body bytes use the platform default charset; the values were already URL-encoded
			// to ASCII, and this same array sets the fixed length, so the declared length matches
			// what is written.
			byte[] data = sParams.getBytes();
			url = new URL(strUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setReadTimeout(60000);
			httpUrlConnection.setConnectTimeout(60000);

			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// On API levels above HONEYCOMB_MR2 the request asks the server to close the
			// connection after replying, so it is not kept for reuse.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				httpUrlConnection.setRequestProperty("Connection", "close");
			}

			// Fixed-length mode sends a Content-Length header instead of chunking the body;
			// writing more or fewer than data.length bytes would make the request fail.
			httpUrlConnection.setFixedLengthStreamingMode(data.length);
			out = new BufferedOutputStream(httpUrlConnection.getOutputStream());
			out.write(data);
			out.flush();

			result = Utils.parseInputStreamToString(httpUrlConnection
					.getInputStream());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// result may still be null here; concatenating it with "" makes the log show the text null
		// instead of throwing.
		Log.e("ket qua POST " + sAction, "" + result);
		return result;
	}

	/**
	 * Returns false only when the reply's result is 0. Any other value, and any failure (null
	 * reply, bad JSON, missing key), keeps the default true, so an unreachable server reports the
	 * name as taken.
	 */
	public boolean checkUserExisted(String username) {
		boolean isExisted = true;

		StringBuffer params = new StringBuffer();
		String action = "check-user-existed";

		try {
			params.append("username=").append(
					URLEncoder.encode(username, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("result");
			if (status == 0) {
				isExisted = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isExisted;
	}

	/**
	 * Returns true only when result equals 1; the password is sent as the output of
	 * Common.encryptMD5 rather than as given.
	 */
	public boolean signUp(String username, String password) {
		boolean isOk = false;

		StringBuffer params = new StringBuffer();
		String action = "sign-up";
		try {
			params.append("username=").append(
					URLEncoder.encode(username, "UTF-8"));
			params.append("&password=").append(Common.encryptMD5(password));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("result");
			if (status == 1) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOk;
	}

	/**
	 * Returns the long under result as the user id; any failure also returns 0, so a reply of 0
	 * and an error look the same to the caller.
	 */
	public long signIn(String username, String password) {
		long userId = 0;

		StringBuffer params = new StringBuffer();
		String action = "sign-in";
		try {
			params.append("username=").append(
					URLEncoder.encode(username, "UTF-8"));
			params.append("&password=").append(Common.encryptMD5(password));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			userId = json.getLong("result");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userId;
	}

	/**
	 * point is appended in Double's string form, so 250 goes out as 250.0; success requires result
	 * to be 1.
	 */
	public boolean updateUserPoint(long userId, double point) {
		boolean isOk = false;

		StringBuffer params = new StringBuffer();
		String action = "update-total-point";
		try {
			params.append("userId=").append(userId);
			params.append("&totalPoint=").append(point);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("result");
			if (status == 1) {
				isOk = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOk;
	}

	/**
	 * Any failure returns 0, the same value as a real zero balance.
	 */
	public long getUserPoint(long userId) {
		long point = 0;

		StringBuffer params = new StringBuffer();
		String action = "get-user-point";
		try {
			params.append("userId=").append(userId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			point = json.getLong("result");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return point;
	}

	/**
	 * A null username or deviceId throws inside the try, so the body holds only the fields
	 * appended before it, and the request is still sent.
	 */
	public boolean submitPoint(String username, double point, String deviceId) {
		boolean status = false;

		StringBuffer params = new StringBuffer();
		String action = "submitPoint";
		try {
			params.append("username=").append(
					URLEncoder.encode(username, "UTF-8"));
			params.append("&point=").append(point);
			params.append("&deviceId=").append(
					URLEncoder.encode(deviceId, "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int flg = json.getInt("result");
			if (flg == 1) {
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * amount is sent in Double's string form, so 5 goes out as 5.0; success requires result to be
	 * 1.
	 */
	public boolean submitPaymentHistory(long userId, double amount) {
		boolean status = false;

		StringBuffer params = new StringBuffer();
		String action = "submit-payment-history";
		try {
			params.append("userId=").append(userId);
			params.append("&amount=").append(amount);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int flg = json.getInt("result");
			if (flg == 1) {
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Appends the fields in a fixed order. A null getter value makes URLEncoder.encode throw,
	 * which stops appending at that field, but the partial body is still posted.
	 */
	public boolean submitPaymentInfo(long userId, PaymentInfo paymentInfo) {
		boolean status = false;

		StringBuffer params = new StringBuffer();
		String action = "submit-payment-info";
		try {
			params.append("userId=").append(userId);
			params.append("&country=").append(
					URLEncoder.encode(paymentInfo.getCountry(), "UTF-8"));
			params.append("&paymentType=").append(
					URLEncoder.encode(paymentInfo.getPaymentType(), "UTF-8"));
			// Adding "" turns any value, including null, into text before encoding, so this field
			// never throws.
			params.append("&switfCode=")
					.append(URLEncoder.encode(
							paymentInfo.getSwiffCode() + "", "UTF-8"));
			params.append("&accountNumber=")
					.append(URLEncoder.encode(paymentInfo.getAccountNumber(),
							"UTF-8"));
			params.append("&bankName=").append(
					URLEncoder.encode(paymentInfo.getBankName(), "UTF-8"));
			params.append("&beneficiaryName=").append(
					URLEncoder.encode(paymentInfo.getBenecifiaryName(), "UTF-8"));
			params.append("&beneficiaryAddress=").append(
					URLEncoder.encode(paymentInfo.getBenecifiaryAddress(),
							"UTF-8"));
			params.append("&city=").append(
					URLEncoder.encode(paymentInfo.getCity(), "UTF-8"));
			params.append("&province=").append(
					URLEncoder.encode(paymentInfo.getProvince(), "UTF-8"));
			params.append("&zipCode=").append(
					URLEncoder.encode(paymentInfo.getZipCode(), "UTF-8"));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			int flg = json.getInt("result");
			if (flg == 1) {
				status = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Expects result to be a JSON array of objects. A missing historyId or point becomes 0, and a
	 * missing createDate becomes an empty string. A failure midway keeps the items parsed before
	 * it; any earlier failure leaves the list empty, never null.
	 */
	public ArrayList<History> listHistoryByDate(String username, String date) {
		ArrayList<History> list = new ArrayList<History>();

		StringBuffer params = new StringBuffer();
		String action = "list-history-by-date";
		try {
			params.append("username=").append(
					URLEncoder.encode(username, "UTF-8"));
			// date is only URL-encoded, never reformatted, so callers must pass it already in the
			// form the server reads.
			params.append("&date=").append(URLEncoder.encode(date, "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jsHistories = json.getJSONArray("result");
			int l = jsHistories.length();
			for (int i = 0; i < l; i++) {
				JSONObject js = jsHistories.getJSONObject(i);
				History item = new History();
				item.setHistoryId(js.optInt("historyId"));
				item.setPoint(js.optInt("point"));
				item.setCreated(js.optString("createDate"));
				list.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Follows the same parsing and failure rules as listHistoryByDate; amount is read with optInt,
	 * so a reply amount of 12.5 becomes 12.
	 */
	public ArrayList<PaymentHistory> listPaymentHistoryByDate(long userId, String date) {
		ArrayList<PaymentHistory> list = new ArrayList<PaymentHistory>();

		StringBuffer params = new StringBuffer();
		String action = "list-payment-history-by-date";
		try {
			params.append("userId=").append(userId);
			params.append("&date=").append(URLEncoder.encode(date, "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String result = httpPost(action, params.toString());
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jsList = json.getJSONArray("result");
			int l = jsList.length();
			for (int i = 0; i < l; i++) {
				JSONObject js = jsList.getJSONObject(i);
				PaymentHistory item = new PaymentHistory();
				item.setPaymentId(js.optInt("paymentId"));
				item.setAmount(js.optInt("amount"));
				item.setReceipt(js.optString("receipt"));
				item.setStatus(js.optString("status"));
				item.setCreated(js.optString("createDate"));
				list.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
