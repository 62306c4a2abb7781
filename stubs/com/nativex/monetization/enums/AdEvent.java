/*
 * Stand-in for the offer-wall SDK, which no registry serves: only what the app calls.
 */
package com.nativex.monetization.enums;

public enum AdEvent {
	DISPLAYED, EXPIRED, ERROR, NO_AD
}
