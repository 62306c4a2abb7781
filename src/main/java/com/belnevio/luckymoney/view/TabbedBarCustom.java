/*
 * Segmented bar built from XML attributes. init splits the titles attribute into equal-width
 * buttons, gives the first, middle and last buttons left, middle and right backgrounds, and
 * selects the first. selectedItem holds the current button; onClick and setSelectItem clear it,
 * then setSelectedView marks the new one selected with white text while the old one goes back to
 * black. Buttons are tagged with their index so getItemByTag can find them.
 */
package com.belnevio.luckymoney.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnevio.luckymoney.R;
import com.belnevio.luckymoney.util.Utils;

@SuppressLint("NewApi")
public class TabbedBarCustom extends LinearLayout implements View.OnClickListener {
	String mTitle = "";
	/**
	 * Current selection; null until init creates at least one button.
	 */
	Button selectedItem;
	Fragment fragment;

	public TabbedBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets horizontal orientation; the three-argument one keeps the
		// LinearLayout default.
		setOrientation(LinearLayout.HORIZONTAL);
		init(attrs);
	}

	public TabbedBarCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
				R.styleable.TabbedBarCustom, 0, 0);
		int textSize;
		try {
			// The finally block recycles the array even if a read throws.
			mTitle = a.getString(R.styleable.TabbedBarCustom_titles);
			textSize = a.getDimensionPixelSize(R.styleable.TabbedBarCustom_textSize, 0);
		} finally {
			a.recycle();
		}
		String[] arrTitle;
		// titles are separated by " : ", one button per title
		if (mTitle.contains(" : ")) {
			arrTitle = mTitle.split(" : ");
			for (int i = 0; i < arrTitle.length; i++) {
				Button item = createItemView(arrTitle[i]);
				item.setTag(i + "");
				item.setOnClickListener(this);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// With two titles the first gets the left background and the second the right;
				// middle backgrounds appear only with three or more titles.
				if (i == 0) {
					Utils.setBackground(item, getResources().getDrawable(
							R.drawable.tabbed_bar_left_selection));
					setSelectedView(item);
				} else if (i == arrTitle.length - 1) {
					Utils.setBackground(item, getResources().getDrawable(
							R.drawable.tabbed_bar_right_selection));
				} else {
					Utils.setBackground(item, getResources().getDrawable(
							R.drawable.tabbed_bar_middle_selection));
				}
				addView(item);
			}
		}
	}

	private Button createItemView(String title) {
		Button item = new Button(getContext());
		// A width of 0 with weight 1 splits the bar's width equally among the buttons.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		layoutParams.gravity = Gravity.CENTER;
		item.setLayoutParams(layoutParams);
		item.setPadding(0, 0, 0, 0);
		item.setText(title);
		item.setTextColor(Color.BLACK);
		return item;
	}

	@Override
	public void onClick(View v) {
		// Clears the old selection before setSelectedView marks the clicked view. The cast there
		// holds because only the buttons created in init use this listener.
		selectedItem.setSelected(false);
		selectedItem.setTextColor(Color.BLACK);
		setSelectedView(v);
	}

	public Button getSelectedItem() {
		return selectedItem;
	}

	public void setSelectItem(String title) {
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			if (!(getChildAt(i) instanceof Button))
				continue;
			Button item = (Button) getChildAt(i);
			// The match ignores case, and only the first matching button is selected; an unmatched
			// title leaves the selection unchanged.
			if (item.getText().toString().toLowerCase().equals(title.toLowerCase())) {
				selectedItem.setSelected(false);
				selectedItem.setTextColor(Color.BLACK);
				setSelectedView(item);
				break;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			if (!(getChildAt(i) instanceof Button))
				continue;
			// Only Button children are toggled, and they change before the bar itself.
			getChildAt(i).setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	private void setSelectedView(View v) {
		selectedItem = (Button) v;
		selectedItem.setSelected(true);
		selectedItem.setTextColor(Color.WHITE);
	}

	public Button getItemByTag(String tag) {
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			View v = getChildAt(i);
			if (v instanceof Button && v.getTag() != null
					&& v.getTag().toString().equals(tag)) {
				return (Button) v;
			}
		}
		// Returns null when no button carries the tag, for example tag "3" on a three-button bar.
		return null;
	}
}
