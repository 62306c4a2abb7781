/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.network.volley;

public class Response<T> {
	public interface Listener<T> {
		void onResponse(T response);
	}

	/**
	 * ErrorListener declares no method here, unlike Volley's, which declares onErrorResponse
	 * taking a VolleyError.
	 */
	public interface ErrorListener {
	}
}
