/*
 * Lists the payment history for the user in Common.USER_ID. onCreate binds the container and calls
 * getHistories, which runs WebserviceUtils.listPaymentHistoryByDate on a background thread behind
 * a non-cancelable progress dialog. showHistory then replaces the container's children with one
 * PaymentHistoryItem per entry.
 */
package com.belnevio.luckymoney;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.belnevio.luckymoney.entity.PaymentHistory;
import com.belnevio.luckymoney.util.WebserviceUtils;
import com.belnevio.luckymoney.view.PaymentHistoryItem;

import java.util.ArrayList;

import valnonix.common.Common;

public class PaymentHistoryActivity extends FragmentActivity {

    private ViewGroup layoutListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_history_activity);

        layoutListContainer = findViewById(R.id.layoutPaymentHistoryContainer);

        getHistories();
    }

    private void getHistories() {

        AsyncTask<String, Integer, ArrayList<PaymentHistory>> task = new AsyncTask<String, Integer, ArrayList<PaymentHistory>>() {

            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(PaymentHistoryActivity.this);
                progress.setCancelable(false);
                progress.setMessage("Loading...");
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected ArrayList<PaymentHistory> doInBackground(String... params) {
                // The date argument is the literal "%" rather than a formatted date; execute
                // passes no parameters, so params is empty and unused.
                return WebserviceUtils.getInstance().listPaymentHistoryByDate(Common.USER_ID, "%");
            }

            @Override
            protected void onPostExecute(ArrayList<PaymentHistory> result) {
                // Dismissed before any rows are built, for both a result and a null.
                progress.dismiss();
                showHistory(result);
                super.onPostExecute(result);
            }

        };
        task.execute();

    }

    private void showHistory(ArrayList<PaymentHistory> list) {
        // Cleared first so a null result leaves an empty list instead of stale rows.
        layoutListContainer.removeAllViews();

        if (list == null)
            return;

        for (PaymentHistory pHistory : list) {
            PaymentHistoryItem item = new PaymentHistoryItem(this, pHistory);
            layoutListContainer.addView(item);
        }
    }
}
