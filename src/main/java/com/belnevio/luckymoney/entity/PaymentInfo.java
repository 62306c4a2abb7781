/*
 * Plain holder of one user's payment details, with one field for each payment_infos column; the
 * getters return exactly what the setters stored, and 0 or null before any set. RewardTest finds
 * these rows by user through PaymentInforModel.getByUserId.
 */
package com.belnevio.luckymoney.entity;

/**
 * Where the user's payments go, as kept in payment_infos.
 */
public class PaymentInfo {
	/**
	 * Local row id from payment_infos; it stays 0 until it is set.
	 */
	private int id;
	/**
	 * A long, the same type as the id the server's signIn returns and the one kept under
	 * Constants.USER_ID in preferences.
	 */
	private long userId;
	/**
	 * Kept as the country's text, not as a spinner index; RewardTest shows that a text missing
	 * from the country list opens with the first entry selected.
	 */
	private String country;
	/**
	 * Text of the chosen payment type: in RewardTest the second of the two choices is saved as
	 * "Paypal".
	 */
	private String paymentType;
	private String swiffCode;
	/**
	 * RewardTest stores a mail address here when the type is Paypal, so the field does not hold
	 * only bank account numbers.
	 */
	private String accountNumber;
	private String bankName;
	private String benecifiaryName;
	private String benecifiaryAddress;
	private String city;
	private String province;
	private String zipCode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getSwiffCode() {
		return swiffCode;
	}

	public void setSwiffCode(String swiffCode) {
		this.swiffCode = swiffCode;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBenecifiaryName() {
		return benecifiaryName;
	}

	public void setBenecifiaryName(String benecifiaryName) {
		this.benecifiaryName = benecifiaryName;
	}

	public String getBenecifiaryAddress() {
		return benecifiaryAddress;
	}

	public void setBenecifiaryAddress(String benecifiaryAddress) {
		this.benecifiaryAddress = benecifiaryAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
