/*
 * Builds one row view for a history entry. The constructor inflates the history_item layout into
 * this LinearLayout and copies the entry's id, creation date and points into its three text views.
 */
package com.belnevio.luckymoney.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.luckymoney.R;
import com.belnevio.luckymoney.entity.History;

public class HistoryItem extends LinearLayout {
	public HistoryItem(Context context, History history) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.history_item, this, true);
		TextView txtId = findViewById(R.id.txtHistoryId);
		TextView txtDate = findViewById(R.id.txtHistoryDate);
		TextView txtPoint = findViewById(R.id.txtHistoryPoints);
		
		// Appending "" turns the value into a string, so setText shows it as text; an int passed
		// directly would be read as a string resource id.
		txtId.setText(history.getHistoryId() + "");
		txtDate.setText(history.getCreated());
		txtPoint.setText(history.getPoint() + "");
	}
}
