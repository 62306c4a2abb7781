/*
 * Shows the signed-in user's name and device-held point count, and routes the profile buttons. The
 * count is read from the Constants.PREFER shared preferences under TOTAL_POINTS. History and info
 * buttons open their activities, and logout asks for confirmation before clearing the stored login
 * and swapping in SignInFragment. Submitting points runs a background task that adds the device
 * points to the user's locally stored total and sends them to the web service with the device id.
 * On success, only the submitted amount is subtracted from the preference count.
 */
package com.belnevio.luckymoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.entity.User;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.ViewUtils;
import com.belnevio.luckymoney.util.WebserviceUtils;

import valnonix.common.Common;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    private View btnHistory, btnInfo, btnLogout;
    private View btnSubmit;
    private TextView txtProfileName, txtProfilePoint;
    /**
     * Shared preferences holding the device point count. Set in onActivityCreated, and read both
     * on the background thread and in onPostExecute of the submit task.
     */
    private SharedPreferences mSetting;
    /**
     * Set true when a submission starts and cleared in onPostExecute.
     */
    boolean isClicking = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View v = getView();
        btnHistory = v.findViewById(R.id.btnPaymentHistory);
        btnInfo = v.findViewById(R.id.btnPaymentInfo);
        btnLogout = v.findViewById(R.id.btnLogout);
        btnSubmit = v.findViewById(R.id.btnProfileSubmit);

        txtProfileName = v.findViewById(R.id.txtProfileName);
        txtProfilePoint = v.findViewById(R.id.txtProfilePoint);

        mSetting = getActivity().getSharedPreferences(Constants.PREFER, Context.MODE_PRIVATE);

        txtProfileName.setText(Common.USERNAME);
        // A missing preference counts as 0 points.
        txtProfilePoint.setText("Your Points: " + mSetting.getInt(Constants.TOTAL_POINTS, 0));

        btnHistory.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(final View view) {
        // Views are matched by identity against the fields bound in onActivityCreated.
        if (view == btnHistory) {
            final Intent intent = new Intent(getActivity(), PaymentHistoryActivity.class);
            startActivity(intent);


        } else if (view == btnInfo) {
            final Intent intent = new Intent(getActivity(), PaymentInfoActivity.class);
            startActivity(intent);


        } else if (view == btnLogout) {
            // Logout runs only from the dialog's positive callback.
            ViewUtils.showConfirmDialog(getActivity(), R.string.dialog_title_app, R.string.mess_confirm_logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    logout();
                }
            });


        } else if (view == btnSubmit) {
            submitPoint();
        }
    }

    /**
     * Marks the session as logged out, blanks the stored username and zeroes the stored user id.
     * It then replaces the content of the fragmentSettingContent container in the host activity
     * with SignInFragment.
     */
    private void logout() {
        // Clear saved login info
        Common.checkLogined = false;
        SharedPreferences settings = getActivity().getSharedPreferences(Constants.PREFER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(Constants.USERNAME, "");
        edit.putLong(Constants.USER_ID, 0);
        // commit writes the preferences synchronously, so the cleared login is stored before the
        // fragment swap.
        edit.commit();
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentSettingContent,
                new SignInFragment());
        ft.commit();

    }

    private void submitPoint() {
        isClicking = true;
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            ProgressDialog progress;
            User currentUser;
            double totalPoints;
            int pointDevice;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = new ProgressDialog(getActivity());
                progress.setCancelable(false);
                progress.setMessage("Submiting...");
                progress.show();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // The point count is captured once here; onPostExecute subtracts exactly this
                // number.
                pointDevice = mSetting.getInt(Constants.TOTAL_POINTS, 0);
                UserModel userModel = UserModel.getInstance(getActivity());
                currentUser = userModel.getByUserName(Common.USERNAME);
                boolean success = false;
                // The task fails without a network call when no local user matches Common.USERNAME
                // or the device holds no points. The user then sees the same error dialog as a
                // failed request.
                if (currentUser != null && pointDevice > 0) {
                    // The new total is computed before sending and only applied after success. For
                    // example, a stored total of 500 and 120 device points give 620.
                    totalPoints = currentUser.getTotalPoints() + pointDevice;
                    Log.e("submit point ", "total : " + totalPoints + ", device : " + pointDevice);
                    // Only the device points are sent, not the combined total.
                    success = WebserviceUtils.getInstance().submitPoint(Common.USERNAME, pointDevice, Common.DEVICE_ID);
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                isClicking = false;
                progress.dismiss();
                if (!success) {
                    if (getActivity() != null)
                        ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_submit_point_failed);
                } else {
                    // The local user record gets the total computed before the request.
                    currentUser.setTotalPoints(totalPoints);
                    UserModel.getInstance(getActivity()).updateByUserName(currentUser);

                    SharedPreferences.Editor edit = mSetting.edit();
                    // The preference is re-read rather than set to zero, so points earned during
                    // the request survive. For example, 120 submitted while the count rose to 135
                    // leaves 15.
                    int left = mSetting.getInt(Constants.TOTAL_POINTS, 0) - pointDevice;
                    edit.putInt(Constants.TOTAL_POINTS, left);
                    edit.commit();
                    txtProfilePoint.setText("Your Points: " + left);
                    if (getActivity() != null)
                        ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_success, R.string.mess_submit_point_success);
                }
                super.onPostExecute(success);
            }
        };
        task.execute();
    }
}
