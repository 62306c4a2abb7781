/*
 * Holds app-wide constants: numeric limits, the web service base address, key strings that share
 * the MonetizationManager prefix, and a yyyy-MM-dd date pattern. DOMAIN is read once when the
 * class loads and must end with a slash, because WebserviceUtils appends its path to it directly.
 */
package com.belnevio.luckymoney.util;

public class Constants {

	/**
	 * Description: exchange rate
	 */
	public final static int EXCHANGE_RATE = 1000;

	/**
	 * Description: minimum balance of user
	 */
	public final static int MINIMUM_BALANCE = 50;

	/**
	 * Description: the web service's address; the system property luckymoney.domain overrides it
	 */
	public static final String DOMAIN = System.getProperty("luckymoney.domain", "http://service.example/");

	public static final String PREFER = "MonetizationManager.Prefer_name";

	public static final String TOTAL_POINTS = "MonetizationManager.total_points";

	public static final String USER_ID = "MonetizationManager.user_id";

	public static final String USERNAME = "MonetizationManager.username";

	public static final String DATE_FORMAT_REQUEST = "yyyy-MM-dd";
}
