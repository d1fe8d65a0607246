package com.cyvotia.app418621.login;

import android.content.Intent;

import com.cyvotia.app418621.Callback;
import com.cyvotia.app418621.activity.MainActivity;

/**
 * Receives the task outcome on the UI thread and reaches the activity through the button listener.
 */
final class LoginResultListener implements Callback {
  private LoginButtonListener activity;

  LoginResultListener(final LoginButtonListener buttonListener) {
    this.activity = buttonListener;
  }

  @Override
  public final void onFinished() {
    Intent intent = new Intent(this.activity.activity, MainActivity.class);
    // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION; together with overridePendingTransition(0, 0),
    // no transition plays.
    intent.addFlags(65536);
    this.activity.activity.startActivity(intent);
    // Finishing removes login from the back stack, so Back does not return to it.
    this.activity.activity.finish();
    this.activity.activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onProgress(final int outcome) {
    // Only invalid credentials (1) clear the password; server, SSL and network errors keep it for
    // a retry.
    if (outcome == 1) {
      this.activity.activity.passwordField.setText("");
    }
    this.activity.activity.errorCode = outcome;
    // The progress dialog must go before the outcome dialog is shown.
    this.activity.activity.removeDialog(0);
    // drop the cached outcome dialog so its message reflects the current error code
    this.activity.activity.removeDialog(1);
    this.activity.activity.showDialog(1);
  }
}
