/*
 * Presents a sign-in form and a sign-up form in one view, switched by two selector buttons, and
 * sends the entered credentials to the web service on background tasks. A successful sign-in
 * stores the user locally if the username is new, saves the name and returned ID to shared
 * preferences, sets the login fields on Common, and replaces this fragment with ProfileFragment.
 * Sign-up chains two tasks: an existence check whose result, on the main thread, starts the
 * registration task only when the name is free. Every completion callback returns early once the
 * fragment has lost its activity, because dialogs, the model and the transaction all need one.
 */
package com.belnevio.luckymoney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnevio.luckymoney.dao.UserModel;
import com.belnevio.luckymoney.entity.User;
import com.belnevio.luckymoney.util.Constants;
import com.belnevio.luckymoney.util.ViewUtils;
import com.belnevio.luckymoney.util.WebserviceUtils;

import valnonix.common.Common;

public class SignInFragment extends Fragment implements View.OnClickListener{

	/**
	 * Widget objects
	 */
	private TextView txtSignInUsername;
	private TextView txtSignInPassword;
	private TextView txtSignUpPassword;
	private TextView txtSignUpUsername;
	private TextView txtSignUpPasswordConfirm;
	private View btnSignIn;
	private View btnSignUp;
	private CheckBox chkRemember;
	private Button btnSelectionSignIn;
	private Button btnSelectionSignUp;
	private View layoutSignIn;
	private View layoutSignUp;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.signin_fragment, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView has returned the inflated layout, so getView()
		// holds it here; every lookup must finish before the listeners below can fire.
		View v = getView();
		txtSignInUsername = v.findViewById(R.id.txtSignInUsername);
		txtSignInPassword = v.findViewById(R.id.txtSignInPassword);
		txtSignUpPassword = v.findViewById(R.id.txtSignUpPassword);
		txtSignUpPasswordConfirm = v.findViewById(R.id.txtSignUpConfirmPassword);
		txtSignUpUsername = v.findViewById(R.id.txtSignUpUsername);
		chkRemember = v.findViewById(R.id.chkRemeberPassword);
		btnSignIn = v.findViewById(R.id.btnSignIn);
		btnSignUp = v.findViewById(R.id.btnSignUp);
		btnSelectionSignIn = v.findViewById(R.id.btnSelectionSignIn);
		btnSelectionSignUp = v.findViewById(R.id.btnSelectionSignUp);
		layoutSignIn = v.findViewById(R.id.layoutSignIn);
		layoutSignUp = v.findViewById(R.id.layoutSignUp);
		
		// Only marks the sign-in tab as selected at start; the visibility of the two layouts is
		// not set here, so it comes from the layout file until a tab is clicked.
		btnSelectionSignIn.setSelected(true);
		btnSelectionSignIn.setOnClickListener(this);
		btnSelectionSignUp.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch compares the clicked view by identity against the stored views; each selector
		// branch shows one layout, hides the other with GONE so it takes no space, and flips the
		// selected states so exactly one tab is marked.
		if (v == btnSelectionSignIn) {
			layoutSignIn.setVisibility(View.VISIBLE);
			layoutSignUp.setVisibility(View.GONE);
			btnSelectionSignIn.setSelected(true);
			btnSelectionSignUp.setSelected(false);
		}
		else if (v == btnSelectionSignUp) {
			layoutSignIn.setVisibility(View.GONE);
			layoutSignUp.setVisibility(View.VISIBLE);
			btnSelectionSignIn.setSelected(false);
			btnSelectionSignUp.setSelected(true);
		}
		else if (v == btnSignIn) {
			signIn();
		}
		else if (v == btnSignUp) {
			signUp();
		}
	}
	
	/**
	 * This function run when user click on login button
	 */
	private void signIn() {
		// Both inputs are trimmed, so " bob " signs in as "bob" and spaces at the ends of a
		// password never reach the server.
		String username = txtSignInUsername.getText().toString().trim();
		String password = txtSignInPassword.getText().toString().trim();
		// A tap with either field blank after trimming is ignored and shows no dialog.
		if (username.isEmpty() || password.isEmpty()) {
			return;
		}
		// The web service call runs in doInBackground, off the UI thread; its result is a user ID,
		// and onPostExecute treats any value of zero or less as failure.
		AsyncTask<String, Integer, Long> task = new AsyncTask<String, Integer, Long>() {
			
			@Override
			protected Long doInBackground(String... params) {
				String username = params[0];
				String password = params[1];
				return WebserviceUtils.getInstance().signIn(username, password);
			}

			@Override
			protected void onPostExecute(Long result) {
				if (getActivity() == null) return;
				// For example, -1 or 0 shows the login-failed dialog and leaves the fields as
				// typed.
				if (result <= 0) {
					ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_login_failed);
				}
				else {
					// username and password here are the trimmed locals captured from signIn. A
					// local row is created only once per username, so an existing row keeps its
					// stored password and points.
					UserModel model = UserModel.getInstance(getActivity());
					if (!model.isExistedUserName(username)) {
						User data = new User();
						data.setUsername(username);
						data.setPassword(password);
						data.setTotalPoints(0);
						model.insert(data);
					}
					// Preferences are written on every successful sign-in; chkRemember is not read
					// and is only cleared afterwards. Splash reads these same keys on the next
					// launch to restore the session.
					rememberUser(username, result);
					Common.checkLogined = true;
					Common.USER_ID = result;
					Common.USERNAME = username;
					txtSignInUsername.setText("");
					txtSignInPassword.setText("");
					chkRemember.setChecked(false);
					// Replaces the content of fragmentSettingContent with ProfileFragment without
					// adding to the back stack, so Back does not return to the sign-in form.
					FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
					t.replace(R.id.fragmentSettingContent, new ProfileFragment());
					t.commit();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(username, password);
	}
	
	/**
	 * This function run when user click on sign up button
	 */
	private void signUp() {
		String username = txtSignUpUsername.getText().toString().trim();
		String password = txtSignUpPassword.getText().toString().trim();
		String passwordConfirm = txtSignUpPasswordConfirm.getText().toString().trim();
		// All three fields must be non-blank after trimming, otherwise nothing happens.
		if (username.isEmpty() || password.isEmpty() || passwordConfirm.isEmpty()) {
			return;
		}
		// The comparison is exact and case-sensitive but done after trimming, so "abc " and "abc"
		// match.
		if (!passwordConfirm.equals(password)) {
			ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_confirm_pass_wrong);
		}
		else {
			// Starts the chain checkExistUser, then registerUser; registration is never attempted
			// before the server reports the name as free.
			checkExistUser(username, password);
		}
	}
	
	/**
	 * This function perform check username from server
	 */
	private void checkExistUser(String username, String password) {
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
			
			// These fields shadow the method parameters and are filled from params in
			// doInBackground, which AsyncTask finishes before onPostExecute reads them to pass on.
			String username;
			String password;

			@Override
			protected Boolean doInBackground(String... params) {
				this.username = params[0];
				this.password = params[1];
				return WebserviceUtils.getInstance().checkUserExisted(username);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (getActivity() == null) return;
				// true means the name is taken: the error dialog is shown and the chain stops;
				// false passes the same credentials to registerUser.
				if (result) {
					ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_user_existed);
				}
				else {
					registerUser(username, password);
				}
				super.onPostExecute(result);
			}
		};
		task.execute(username, password);
	}
	
	/**
	 * This function perform register user to system
	 */
	private void registerUser(String username, String password) {
		// Nothing is written locally or to preferences on success, so a new user still has to sign
		// in through the other form.
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				String username = params[0];
				String password = params[1];
				return WebserviceUtils.getInstance().signUp(username, password);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (getActivity() == null) return;
				if (!result) {
					ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_error, R.string.mess_sign_up_failed);
				}
				else {
					// Clears the sign-up form but leaves the sign-up tab showing.
					ViewUtils.showMessageDialog(getActivity(), R.string.dialog_title_success, R.string.mess_sign_up_success);
					txtSignUpUsername.setText("");
					txtSignUpPassword.setText("");
					txtSignUpPasswordConfirm.setText("");
				}
				super.onPostExecute(result);
			}
		};
		task.execute(username, password);
	}
	
	/**
	 * Remember user for next times
	 */
	private void rememberUser(String username,long userId) {
		// Uses the same preferences file and keys that Splash reads at startup; commit() writes
		// synchronously on the main thread and its boolean result is not checked.
		SharedPreferences settings = getActivity().getSharedPreferences(Constants.PREFER, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(Constants.USERNAME, username);
		edit.putLong(Constants.USER_ID, userId);
		edit.commit();
	}
}
