/*
 * Click listener that closes the dialog whose button was pressed.
 */
package com.cyvotia.app418621.util;

import android.content.DialogInterface;

/**
 * A dialog click listener that dismisses the dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener {

	private Marker listener = null;

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
	}
}
