/*
 * Inflates the Setting tab's layout and, once the activity exists, puts ProfileFragment into
 * fragmentSettingContent when Utils.isLogined() is true, else SignInFragment. The flag is read
 * once each time onActivityCreated runs.
 */
package com.belnevio.luckymoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevio.luckymoney.util.Utils;

/**
 * The Setting tab: sign-in for a visitor, the profile for a logged-in user. SignInFragment and
 * ProfileFragment swap each other in the activity's fragment manager, so this one uses it too.
 */
public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.setting_fragment, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// replace removes whatever fragment already sits in the container, so a second
		// onActivityCreated after a recreate still leaves one inner fragment.
		FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
		t.replace(R.id.fragmentSettingContent,
				Utils.isLogined() ? new ProfileFragment() : new SignInFragment());
		// commit is asynchronous: the inner fragment's views exist only after the main looper runs
		// the transaction, which is why the tests idle the looper before looking for them.
		t.commit();
	}
}
