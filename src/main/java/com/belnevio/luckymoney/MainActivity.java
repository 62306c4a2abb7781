/*
 * Builds the main screen as a tab host with four tabs (offer, redeem, history and setting), each
 * backed by a fragment class that the FragmentTabHost creates when its tab is selected. Each tab's
 * indicator is a MyTabs view made from a label string and an icon.
 */
package com.belnevio.luckymoney;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.belnevio.luckymoney.view.MyTabs;

public class MainActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);

		setTitle(getString(R.string.app_name).toUpperCase());

		mTabHost = findViewById(android.R.id.tabhost);
		// setup must run before addTab; it binds the host to the support fragment manager and to
		// the realtabcontent container where the selected fragment is placed.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		
		MyTabs indicatorOffer = new MyTabs(this, android.R.id.tabhost, R.string.tab_offer, R.drawable.ic_tab_offer, "offer");
		MyTabs indicatorRedeem = new MyTabs(this, android.R.id.tabhost, R.string.tab_redeem, R.drawable.ic_tab_redeem, "redeem");
		MyTabs indicatorHistory = new MyTabs(this, android.R.id.tabhost, R.string.tab_history, R.drawable.ic_tab_history, "history");
		MyTabs indicatorSetting = new MyTabs(this, android.R.id.tabhost, R.string.tab_setting, R.drawable.ic_tab_setting, "setting");
		
		// Each newTabSpec tag matches the last MyTabs argument, and every fragment is created with
		// null arguments.
		mTabHost.addTab(mTabHost.newTabSpec("offer").setIndicator(indicatorOffer),
				OfferFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("redeem").setIndicator(indicatorRedeem),
				RedeemFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("history").setIndicator(indicatorHistory),
				HistoryFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("setting").setIndicator(indicatorSetting),
				SettingFragment.class, null);
		
	}
	
}
