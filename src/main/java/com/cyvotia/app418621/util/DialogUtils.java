/*
 * Shows a modal error alert with a single OK button, and logs any failure instead of throwing it.
 */
package com.cyvotia.app418621.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.error.ErrorLog;

/**
 * A class to assist with common UI dialogs.
 */
public final class DialogUtils {

	/**
	 * Generates an "Error" alert dialog with the specified message text.
	 *
	 * @param ctx	the context to show the dialog in
	 * @param msg	the message text to display
	 */
	public static final void showErrorDialog(final Context ctx, final CharSequence msg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			// setCancelable(false) means the back key does not close the dialog; only the OK
			// button, through DismissListener, dismisses it.
			builder.setMessage(msg)
			.setTitle("Error")
			.setIcon(R.drawable.error)
			.setCancelable(false)
			.setPositiveButton("OK", new DismissListener());
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			// Any exception from building or showing the dialog is logged here and never reaches
			// the caller.
			ErrorLog.logError(ex);
		}
	}
}
