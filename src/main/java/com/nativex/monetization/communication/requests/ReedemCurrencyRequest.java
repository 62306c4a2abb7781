/*
 * Gson-backed request that parses a redeem-device-balance response into
 * RedeemDeviceBalanceResponseData. The constructor hands every argument straight to GsonRequest.
 * Both execution hooks are overridden with empty bodies, so nothing extra runs before or after the
 * request.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;
import com.nativex.network.volley.Response;
import com.nativex.volleytoolbox.GsonRequest;

public class ReedemCurrencyRequest extends GsonRequest<RedeemDeviceBalanceResponseData>
{
	public ReedemCurrencyRequest(int method, String url, Class<RedeemDeviceBalanceResponseData> clazz, String requestBody,
			Response.Listener<RedeemDeviceBalanceResponseData> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, requestBody, listener, errorListener);
	}

	@Override
	public void postExecuteImmediatelyAfter()
	{
	}

	@Override
	public void preExecuteJustBefore() {
	}
}
