package com.belnevio.luckymoney;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Keeps the real TabHost code running: Robolectric's own TabHost shadow leaves the TabWidget empty
 * and lays the tab indicators over the content.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/** Lets the real TabSpec keep its indicator. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
