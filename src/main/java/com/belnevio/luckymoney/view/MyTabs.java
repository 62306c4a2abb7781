/*
 * Custom tab indicator. The constructor inflates my_tabs, sets an optional label and a top icon,
 * and registers itself as the button's click listener. On click it finds the tab host by the
 * stored view id from the root view and switches to the stored tag, so the host must sit in the
 * same view hierarchy as this tab.
 */
package com.belnevio.luckymoney.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnevio.luckymoney.R;

public class MyTabs extends RelativeLayout implements View.OnClickListener {
	/**
	 * View id of the tab host, resolved only when the button is clicked.
	 */
	int tabHost;
	String tag;

	public MyTabs(Context context, int tabHost, int title, int icon, String tag) {
		super(context);
		this.tabHost = tabHost;
		this.tag = tag;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_tabs, this, true);

		TextView txtLabel = findViewById(R.id.txtTabLabel);
		Button tabIcon = findViewById(R.id.tabIcon);

		// Title and icon are resource ids; a title of 0 leaves both the label and the button text
		// as inflated.
		if (title > 0) {
			txtLabel.setText(title);
			tabIcon.setText(title);
		}

		// The icon goes in the top slot; the zeros mean no drawable on the left, right or bottom.
		tabIcon.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		tabIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		View tabhost = getRootView().findViewById(tabHost);
		// If the id resolves to neither host type, the click does nothing.
		if (tabhost instanceof TabHost) {
			((TabHost) tabhost).setCurrentTabByTag(tag);
		} else if (tabhost instanceof FragmentTabHost) {
			((FragmentTabHost) tabhost).setCurrentTabByTag(tag);
		}
	}
}
