/*
 * Builds one row view for a payment record. It inflates payment_history_item into this
 * LinearLayout and fills four text views with the record's amount, creation date, status and
 * receipt. Each instance is bound once in the constructor and has no method to rebind it.
 */
package com.belnevio.luckymoney.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.luckymoney.R;
import com.belnevio.luckymoney.entity.PaymentHistory;

public class PaymentHistoryItem extends LinearLayout {
	public PaymentHistoryItem(Context context, PaymentHistory paymentHistory) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.payment_history_item, this, true);
		TextView txtAmount = findViewById(R.id.txtPayHistoryAmount);
		TextView txtDate = findViewById(R.id.txtPayHistoryDate);
		TextView txtStatus = findViewById(R.id.txtPayHistoryStatus);
		TextView txtReceipt = findViewById(R.id.txtPayHistoryReceipt);
		// Appending "" makes the amount a string, so setText shows it instead of treating an int
		// as a resource id.
		txtAmount.setText(paymentHistory.getAmount()+"");
		txtDate.setText(paymentHistory.getCreated());
		txtStatus.setText(paymentHistory.getStatus());
		txtReceipt.setText(paymentHistory.getReceipt());
		
	}
}
