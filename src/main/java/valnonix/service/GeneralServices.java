/*
 * Turns the boolean result of WebserviceUtils.submitPoint into a JSON object whose result code the
 * caller reads.
 */
package valnonix.service;

import com.belnevio.luckymoney.util.WebserviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls on the app's web service for the quick submit screen.
 */
public class GeneralServices {

	/**
	 * Sends the points to the web service's submitPoint action; returns its reply,
	 * {"result": 1} on success, else {"result": 0}.
	 */
	public JSONObject getResultFetchPoint(String username, String point, String deviceId) {
		// point arrives as text: Double.parseDouble throws NumberFormatException for text such as
		// "" or "abc", before submitPoint is called.
		boolean ok = WebserviceUtils.getInstance().submitPoint(username,
				Double.parseDouble(point), deviceId);
		try {
			return new JSONObject().put("result", ok ? 1 : 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
