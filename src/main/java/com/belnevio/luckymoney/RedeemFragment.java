/*
 * Lets a signed-in user exchange points for rewards of fixed point prices. onActivityCreated loads
 * the local user record, then fetches the server point total asynchronously and overwrites the
 * local total and label with it. Each reward button calls buyReward with its price. buyReward
 * checks the local total, stores the payout amount and remaining points in fields, and starts
 * submitPaymentHistory. That task sends the amount to the web service and applies the remaining
 * points only on success. The isClicking flag blocks a second request until the current task
 * finishes, and one ProgressDialog is shared by both tasks.
 */
package com.belnevio.luckymoney;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.entity.User;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.Utils;
import com.belnevio.luckymoney.util.ViewUtils;
import com.belnevio.luckymoney.util.WebserviceUtils;

import valnonix.common.Common;

public class RedeemFragment extends Fragment implements View.OnClickListener {
    View btnReward1, btnReward2, btnReward3;
    View btnReward5, btnReward10, btnReward20;
    TextView txtTotalPointUser;
    /**
     * Set only when logged in. Listeners are attached only in that case, so buyReward never runs
     * without it.
     */
    User currentUser;
    UserModel userModel;
    /**
     * A single dialog reused by both tasks, with its message changed before each show.
     */
    ProgressDialog progress;
    boolean isClicking = false;
    /**
     * The remaining points and payout amount are computed on the UI thread and read later by the
     * submit task. They must not change while a submission is in flight, which isClicking ensures.
     */
    double totalPoints;
    double amount;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.redeem_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View v = getView();
        txtTotalPointUser = v.findViewById(R.id.txtYourPoints);

        btnReward1 = v.findViewById(R.id.btnReward1);
        btnReward2 = v.findViewById(R.id.btnReward2);
        btnReward3 = v.findViewById(R.id.btnReward3);
        btnReward5 = v.findViewById(R.id.btnReward5);
        btnReward10 = v.findViewById(R.id.btnReward10);
        btnReward20 = v.findViewById(R.id.btnReward20);

        // Loading the record, fetching points and attaching listeners all happen only for a
        // logged-in user. Otherwise, listeners are cleared so the buttons do nothing.
        if (Utils.isLogined()) {
            progress = new ProgressDialog(getActivity());
            progress.setCancelable(false);
            userModel = UserModel.getInstance(getActivity());
            currentUser = userModel.getByUserName(Common.USERNAME);
            getUserPoint();

            btnReward1.setOnClickListener(this);
            btnReward2.setOnClickListener(this);
            btnReward3.setOnClickListener(this);
            btnReward5.setOnClickListener(this);
            btnReward10.setOnClickListener(this);
            btnReward20.setOnClickListener(this);

        } else {
            btnReward1.setOnClickListener(null);
            btnReward2.setOnClickListener(null);
            btnReward3.setOnClickListener(null);
            btnReward5.setOnClickListener(null);
            btnReward10.setOnClickListener(null);
            btnReward20.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button maps to a point price: 1000, 2000, 3000, 5000, 10000 or 20000.
        if (view == btnReward1) {
            buyReward(1000);
        } else if (view == btnReward2) {
            buyReward(2000);
        } else if (view == btnReward3) {
            buyReward(3000);
        } else if (view == btnReward5) {
            buyReward(5000);
        } else if (view == btnReward10) {
            buyReward(10000);
        } else if (view == btnReward20) {
            buyReward(20000);
        }
    }

    /**
     * Converts the whole point total into payout units. It is refused when the total is below one
     * unit or the unit count is below MINIMUM_BALANCE.
     */
    private void claim() {
        if (!isClicking) {
            isClicking = true;
            if (currentUser.getTotalPoints() < Constants.EXCHANGE_RATE) {
                ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_not_enough_point);
                isClicking = false;
            } else {
                totalPoints = currentUser.getTotalPoints();
                // The cast keeps only whole units, and the modulo keeps the leftover points. For
                // example, a total of 2.5 times EXCHANGE_RATE gives amount 2 and leaves half a
                // rate's worth of points.
                amount = (int) (totalPoints / Constants.EXCHANGE_RATE);
                totalPoints = totalPoints % Constants.EXCHANGE_RATE;
                if (amount < Constants.MINIMUM_BALANCE) {
                    ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_not_enough_balance);
                    isClicking = false;
                } else {
                    submitPaymentHistory();
                }
            }
        }
    }

    /**
     * The flag makes a repeat tap a no-op until the error path or onPostExecute clears it.
     */
    private void buyReward(int price) {
        if (!isClicking) {
            isClicking = true;
            // The check uses the local total. This is the server value once getUserPoint has
            // finished, and the stored local value before that.
            if (currentUser.getTotalPoints() < price) {
                ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_not_enough_point);
                isClicking = false;
            } else {
                totalPoints = currentUser.getTotalPoints();
                // For example, a total of 3500 and price 2000 leave 1500 points. The amount is the
                // price divided by EXCHANGE_RATE.
                amount = price / Constants.EXCHANGE_RATE;
                totalPoints = totalPoints - price;
                submitPaymentHistory();
            }
        }
    }

    private void getUserPoint() {
        AsyncTask<String, Integer, Long> task = new AsyncTask<String, Integer, Long>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setMessage("Loading...");
                progress.show();
            }

            @Override
            protected Long doInBackground(String... params) {
                return WebserviceUtils.getInstance().getUserPoint(Common.USER_ID);
            }

            @Override
            protected void onPostExecute(Long userPoints) {
                progress.dismiss();
                // The server value replaces the local total, and it is persisted so later checks
                // and the label agree with the server.
                currentUser.setTotalPoints(userPoints);
                UserModel.getInstance(getActivity()).updateByUserName(currentUser);
                txtTotalPointUser.setText(currentUser.getTotalPoints() + "");
                super.onPostExecute(userPoints);
            }
        };
        task.execute();
    }

    private void submitPaymentHistory() {
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setMessage("Submiting...");
                progress.show();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // Reads the amount field prepared by buyReward just before this task started.
                return WebserviceUtils.getInstance().submitPaymentHistory(Common.USER_ID, amount);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Cleared first, so a new request is allowed whatever the outcome.
                isClicking = false;
                progress.dismiss();
                if (!success) {
                    if (getActivity() != null)
                        ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_submit_payment_history_failed);
                } else {
                    // The remaining points are applied and persisted only after the service
                    // accepts the request. On failure, the total is left unchanged.
                    currentUser.setTotalPoints(totalPoints);
                    UserModel.getInstance(getActivity()).updateByUserName(currentUser);
                    txtTotalPointUser.setText(currentUser.getTotalPoints() + "");
                    if (getActivity() != null)
                        ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_success, R.string.mess_submit_payment_history_success);
                }
                super.onPostExecute(success);
            }
        };
        task.execute();
    }
}
