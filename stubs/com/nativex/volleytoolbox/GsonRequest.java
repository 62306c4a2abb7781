/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.volleytoolbox;

import com.nativex.network.volley.Response;

public abstract class GsonRequest<T> {
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, String requestBody,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Only the listener is kept, and the method, URL, class, body and error listener are
		// ignored, so nothing is sent or parsed; a Volley request is sent to its URL through a
		// request queue.
		this.listener = listener;
	}

	public abstract void preExecuteJustBefore();

	public abstract void postExecuteImmediatelyAfter();

	/** Hands the response to the listener, between the request's two hooks. */
	public void deliver(T response) {
		preExecuteJustBefore();
		listener.onResponse(response);
		postExecuteImmediatelyAfter();
	}
}
