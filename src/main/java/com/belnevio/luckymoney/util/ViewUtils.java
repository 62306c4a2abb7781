/*
 * Shows simple alert dialogs built from a context plus title and message resource ids. Each dialog
 * is shown at once and is not returned, so a caller cannot dismiss it or wait on it.
 */
package com.belnevio.luckymoney.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ViewUtils {

	public static void showMessageDialog(Context context, int title, int message) {
		// A null listener on OK just closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Runs the listener when the user confirms with OK; Cancel only closes the dialog.
	 */
	public static void showConfirmDialog(Context context, int title, int message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
