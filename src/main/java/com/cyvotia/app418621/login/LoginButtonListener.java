/*
 * Handles the login button: shows the progress dialog, reads the current field values and starts a
 * CredentialSubmitTask that reports to a LoginResultListener. The activity field is
 * package-visible because LoginActivity repoints it after a configuration change, and
 * LoginResultListener reads it when the result arrives.
 */
package com.cyvotia.app418621.login;

import android.view.View;

import com.cyvotia.app418621.util.NetworkUtils;

final class LoginButtonListener implements View.OnClickListener {
  LoginActivity activity;

  LoginButtonListener(final LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    LoginResultListener listener = new LoginResultListener(this);
    this.activity.showDialog(0);
    String username = this.activity.usernameField.getText().toString();
    String password = this.activity.passwordField.getText().toString();
    CredentialSubmitTask task =
        new CredentialSubmitTask(this.activity.url, username, password, listener);
    // The trust-all client must be set before execute, since the background thread reads it.
    if (this.activity.allowUntrustedSsl) {
      task.setHttpClient(NetworkUtils.createHttpClient());
    }
    task.execute();
  }
}
