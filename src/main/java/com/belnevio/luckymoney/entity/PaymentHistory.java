/*
 * Plain holder for one payment: its id, amount, receipt, status and created text, all filled
 * through setters. RewardTest expects the row for a new payment of 3 to show status "Pending", an
 * empty receipt and a created date 19 characters long.
 */
package com.belnevio.luckymoney.entity;

/**
 * One payment that the user asked for, as the server lists it.
 */
public class PaymentHistory {
	private int paymentId;
	private int amount;
	private String receipt;
	private String status;
	private String created;

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
