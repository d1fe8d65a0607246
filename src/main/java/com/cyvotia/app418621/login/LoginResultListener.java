/*
 * Acts on the login task's result through the button listener's current activity. On success it
 * opens MainActivity and closes the login screen. On failure it stores the error code and replaces
 * the progress dialog with the outcome dialog.
 */
package com.cyvotia.app418621.login;

import android.content.Intent;

import com.cyvotia.app418621.Callback;
import com.cyvotia.app418621.activity.MainActivity;

final class LoginResultListener implements Callback {
  private LoginButtonListener buttonListener;

  LoginResultListener(final LoginButtonListener buttonListener) {
    this.buttonListener = buttonListener;
  }

  @Override
  public final void onFinished() {
    Intent intent = new Intent(this.buttonListener.activity, MainActivity.class);
    // Together with overridePendingTransition(0, 0), no transition plays.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    this.buttonListener.activity.startActivity(intent);
    this.buttonListener.activity.finish();
    this.buttonListener.activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onProgress(final int outcome) {
    // Code 1 means wrong credentials, so only the password is cleared and the username is kept.
    if (outcome == 1) {
      // Clearing the field also fires CredentialTextWatcher, which disables the submit button
      // until a password is typed again.
      this.buttonListener.activity.passwordField.setText("");
    }
    this.buttonListener.activity.errorCode = outcome;
    this.buttonListener.activity.removeDialog(0);
    // drop the cached outcome dialog so its message reflects the current error code
    this.buttonListener.activity.removeDialog(1);
    this.buttonListener.activity.showDialog(1);
  }
}
