/*
 * Shows the logged-in user's history entries for one chosen day, along with the day's point total.
 * onActivityCreated binds the views and, when Utils.isLogined() holds, makes the date label
 * clickable and starts a load. Tapping the label opens a date picker, whose result updates
 * calSelectedDate and reloads. getHistories calls WebserviceUtils.listHistoryByDate off the main
 * thread behind a modal progress dialog, and showHistory then rebuilds the list and sums the
 * points.
 */
package com.belnevio.luckymoney;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belnevio.luckymoney.entity.History;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.Utils;
import com.belnevio.luckymoney.util.WebserviceUtils;
import com.belnevio.luckymoney.view.HistoryItem;

import java.util.ArrayList;
import java.util.Calendar;

import valnonix.common.Common;

public class HistoryFragment extends Fragment implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener {

	ViewGroup layoutContainer;
	TextView txtSelectDate;
	TextView txtTotalPoints;

	int totalPoints = 0;
	/**
	 * Starts at the current date; only year, month and day are changed later, and it feeds both
	 * the label and the request date.
	 */
	private Calendar calSelectedDate = Calendar.getInstance();

	/**
	 * Set just before the picker opens and cleared by the first onDateSet, so each opening of the
	 * dialog triggers at most one reload.
	 */
	boolean isFirstFire = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_fragment, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = this.getView();

		layoutContainer = v.findViewById(R.id.layoutHistoryContainer);
		txtTotalPoints = v.findViewById(R.id.txtHistoryTotalPoints);
		txtSelectDate = v.findViewById(R.id.txtSelectDate);
		txtSelectDate.setText("Select Date: "
				+ Utils.getDateByFormat(calSelectedDate, Constants.DATE_FORMAT_REQUEST));

		// When not logged in, the label stays inert and no request is made, so the list stays
		// empty.
		if (Utils.isLogined()) {
			txtSelectDate.setOnClickListener(this);
			getHistories();
		}
	}

	private void getHistories() {

		// The label is refreshed here as well, so it always matches the date actually requested
		// after a pick.
		String date = Utils.getDateByFormat(calSelectedDate, Constants.DATE_FORMAT_REQUEST);
		txtSelectDate.setText("Select Date: " + date);

		AsyncTask<String, Integer, ArrayList<History>> task = new AsyncTask<String, Integer, ArrayList<History>>() {

			ProgressDialog progress;

			@Override
			protected void onPreExecute() {
				progress = new ProgressDialog(getActivity());
				progress.setCancelable(false);
				progress.setMessage("Loading...");
				progress.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<History> doInBackground(String... params) {

				// The date arrives through execute, so the request uses the value formatted when
				// the load started, not a later calSelectedDate.
				String date = params[0];
				return WebserviceUtils.getInstance().listHistoryByDate(
						Common.USERNAME, date);
			}

			@Override
			protected void onPostExecute(ArrayList<History> result) {
				progress.dismiss();
				showHistory(result);
				super.onPostExecute(result);
			}

		};
		task.execute(date);

	}

	private void showHistory(ArrayList<History> list) {
		// The list is cleared and the total reset before the null check, so a null result shows an
		// empty list and 0 rather than the previous day's rows.
		layoutContainer.removeAllViews();

		totalPoints = 0;
		txtTotalPoints.setText("0");

		// getActivity() is null once the fragment is detached, which can happen while the request
		// runs, and HistoryItem needs that context.
		if (list == null || getActivity() == null)
			return;

		for (History history : list) {
			// For example, entries worth 5, 10 and 3 give a total of 18.
			totalPoints = totalPoints + history.getPoint();
			HistoryItem item = new HistoryItem(getActivity(), history);
			layoutContainer.addView(item);
		}

		txtTotalPoints.setText("" + totalPoints);

	}

	private void showDialogSelectDate() {
		try {
			// Calendar.MONTH is zero-based, the same convention DatePickerDialog takes and
			// onDateSet returns, so the month is passed through unchanged both ways.
			int day = calSelectedDate.get(Calendar.DAY_OF_MONTH);
			int month = calSelectedDate.get(Calendar.MONTH);
			int year = calSelectedDate.get(Calendar.YEAR);

			isFirstFire = true;

			DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
					this, year, month, day);
			datePicker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (isFirstFire) {
			isFirstFire = false;
			calSelectedDate.set(Calendar.YEAR, year);
			calSelectedDate.set(Calendar.MONTH, monthOfYear);
			calSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			getHistories();
		}
	}

	@Override
	public void onClick(View v) {
		showDialogSelectDate();
	}
}
