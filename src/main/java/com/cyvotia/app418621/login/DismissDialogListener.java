/*
 * Neutral-button handler for the login outcome dialog that simply closes it.
 */
package com.cyvotia.app418621.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  private LoginActivity activity;

  DismissDialogListener(final LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // Dismissing leaves the dialog cached by the activity; LoginResultListener removes it before
    // showing the next one.
    dialog.dismiss();
  }
}
