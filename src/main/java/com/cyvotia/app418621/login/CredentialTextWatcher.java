/*
 * Keeps the login submit button enabled only while both the username and the password fields hold
 * non-blank text. One instance is added to both fields, so afterTextChanged rereads both fields
 * from the activity instead of using the edited text s.
 */
package com.cyvotia.app418621.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialTextWatcher implements TextWatcher {
  private LoginActivity activity;

  CredentialTextWatcher(final LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before,
      final int count) {}

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count,
      final int after) {}

  @Override
  public final void afterTextChanged(final Editable s) {
    String username = this.activity.usernameField.getText().toString();
    String password = this.activity.passwordField.getText().toString();
    // Text made only of spaces counts as empty, matching the check in the CredentialSubmitTask
    // constructor, so a click cannot reach that exception with blank fields.
    if (username == null || username.trim().length() == 0 || password == null
        || password.trim().length() == 0) {
      this.activity.submitButton.setEnabled(false);
    } else {
      this.activity.submitButton.setEnabled(true);
    }
  }
}
