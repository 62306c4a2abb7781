/*
 * Builds TabbedBarCustom from an attribute set of a titles string and a 12px text size, then
 * inspects the Button children it creates. Each title becomes one button tagged with its index as
 * a string, with left, middle and right backgrounds by position. assertSelected checks in one pass
 * that exactly the button with the given tag is selected and has white text, that every other
 * button has black text, and that getSelectedItem returns that same object. The tests then move
 * the selection by click and by title, set enabled state on the whole bar, and check how the
 * titles string is split.
 */
package com.belnevio.luckymoney.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;

import com.belnevio.luckymoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The segmented bar built from layout attributes. */
@RunWith(RobolectricTestRunner.class)
public class TabbedBarCustomTest {

	/**
	 * Each bar gets its own freshly set-up Activity as context; the size is given in px so
	 * getTextSize can be compared to exactly 12.
	 */
	private static TabbedBarCustom bar(String titles) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new TabbedBarCustom(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.titles, titles).addAttribute(R.attr.textSize, "12px").build());
	}

	private static void assertSelected(TabbedBarCustom bar, String tag) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button item = (Button) bar.getChildAt(i);
			// Tags are index strings, "0" for the first button, so comparing the tag names the one
			// expected selection.
			boolean selected = item.getTag().equals(tag);
			assertEquals(selected, item.isSelected());
			assertEquals(selected ? Color.WHITE : Color.BLACK, item.getCurrentTextColor());
		}
		assertSame(bar.getItemByTag(tag), bar.getSelectedItem());
	}

	@Test
	public void titlesGiveTaggedButtonsWithTheirBackgroundsAndTheFirstSelected() {
		// Titles are separated by " : " with a space on each side of the colon; the last test
		// shows that a bare colon produces no buttons.
		TabbedBarCustom bar = bar("Day : Week : Month");
		assertEquals(3, bar.getChildCount());
		int[] backgrounds = {R.drawable.tabbed_bar_left_selection,
				R.drawable.tabbed_bar_middle_selection, R.drawable.tabbed_bar_right_selection};
		String[] titles = {"Day", "Week", "Month"};
		for (int i = 0; i < 3; i++) {
			Button item = bar.getItemByTag(i + "");
			assertEquals(titles[i], item.getText().toString());
			assertEquals(12, item.getTextSize(), 0);
			// With three titles the first gets the left drawable, the second the middle one and
			// the last the right one, and Robolectric's shadow gives the resource each was created
			// from.
			assertEquals(backgrounds[i], shadowOf(item.getBackground()).getCreatedFromResId());
		}
		// Tags run from 0 to 2 for three titles, so tag 3 has no button.
		assertNull(bar.getItemByTag("3"));
		assertSelected(bar, "0");
	}

	@Test
	public void aClickOrATitleMovesTheOneSelection() {
		TabbedBarCustom bar = bar("Day : Week : Month");
		bar.getItemByTag("2").performClick();
		assertSelected(bar, "2");
		// The title match ignores case: "wEEK" selects the button tagged 1.
		bar.setSelectItem("wEEK");
		assertSelected(bar, "1");
		// A title that matches no button leaves the current selection unchanged.
		bar.setSelectItem("Year");
		assertSelected(bar, "1");
	}

	@Test
	public void setEnabledReachesEveryButton() {
		TabbedBarCustom bar = bar("Day : Week");
		// Disabling the bar must also disable every button, and enabling it must turn them back
		// on.
		bar.setEnabled(false);
		assertFalse(bar.isEnabled());
		assertFalse(bar.getItemByTag("0").isEnabled());
		assertFalse(bar.getItemByTag("1").isEnabled());
		bar.setEnabled(true);
		assertTrue(bar.getItemByTag("1").isEnabled());
	}

	@Test
	public void aTitleWithoutTheSeparatorGivesNoButtons() {
		// "Day:Week" lacks the spaced separator, yet the bar has no buttons at all rather than one
		// button for the whole string.
		assertEquals(0, bar("Day:Week").getChildCount());
	}
}
