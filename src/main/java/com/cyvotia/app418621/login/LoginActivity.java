/*
 * Login screen that takes a target URL from its launching intent, collects a username and
 * password, and hands them to LoginButtonListener, which starts a CredentialSubmitTask. The URL
 * and the last error code go into the saved state. The button listener is carried through
 * configuration changes, so a login started before a rotation can reach the new activity. Dialogs
 * come from the activity's managed dialog calls, and the failure text is chosen from errorCode.
 */
package com.cyvotia.app418621.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
  /**
   * Login endpoint; it is required, and onCreate throws if it is missing or blank.
   */
  String url;
  /**
   * Read from the app config each time onCreate runs; it is not kept in the saved state.
   */
  boolean allowUntrustedSsl;
  EditText usernameField;
  EditText passwordField;
  Button submitButton;
  // Kept across recreation, since a running login reaches the activity through it
  LoginButtonListener buttonListener;
  // 1 = invalid credentials, 2 = server error, 3 = secure connection error, 4 = network error
  int errorCode;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A first launch reads the URL from the intent, where a missing extra throws; a restored
    // instance reads it from the bundle that onSaveInstanceState wrote.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      if (!intent.hasExtra("com.cyvotia.app418621.UiExtra.URL")) {
        throw new InvalidParameterException();
      }
      this.url = intent.getStringExtra("com.cyvotia.app418621.UiExtra.URL");
    } else {
      this.url = savedInstanceState.getString("com.cyvotia.app418621.UiExtra.URL");
      // A restored outcome dialog is built anew and reads the error code
      this.errorCode = savedInstanceState.getInt("error_code");
    }
    // Catches an extra that is present but null or blank, and a bundle without the key.
    if (this.url == null || this.url.trim().length() == 0) {
      throw new InvalidParameterException();
    }
    this.allowUntrustedSsl =
        ComponentManager.getInstance().getPreferences().getConfig()
            .getAllowUntrustedSsl();
    setContentView(R.layout.login_activity);
    this.usernameField =
        (EditText) findViewById(R.id.login_activity_username_field);
    this.passwordField =
        (EditText) findViewById(R.id.login_activity_password_field);
    this.submitButton =
        (Button) findViewById(R.id.login_activity_submission_button);
    CredentialTextWatcher watcher = new CredentialTextWatcher(this);
    this.usernameField.addTextChangedListener(watcher);
    this.passwordField.addTextChangedListener(watcher);
    // Returns the listener handed out by onRetainNonConfigurationInstance before a configuration
    // change, or null on a fresh start.
    this.buttonListener = (LoginButtonListener) getLastNonConfigurationInstance();
    if (this.buttonListener == null) {
      this.buttonListener = new LoginButtonListener(this);
    }
    // Points a retained listener at this new instance, so a login result that arrives after
    // rotation updates the live activity's fields and dialogs rather than those of the destroyed
    // one.
    this.buttonListener.activity = this;
    this.submitButton.setOnClickListener(this.buttonListener);
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    return this.buttonListener;
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate reads both keys back when savedInstanceState is not null.
    outState.putString("com.cyvotia.app418621.UiExtra.URL", this.url);
    outState.putInt("error_code", this.errorCode);
  }

  // dialog 0 = progress, dialog 1 = error outcome
  @Override
  protected Dialog onCreateDialog(final int id) {
    // Any id other than 0 or 1 returns null.
    Dialog dialog = null;
    switch (id) {
    case 0:
      ProgressDialog progressDialog = new ProgressDialog(this);
      dialog = progressDialog;
      progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
      // The dialog is not cancelable, so the user cannot close it while the request runs;
      // LoginResultListener removes it when a result arrives.
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      break;
    case 1:
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      String message;
      // errorCode is read only when the dialog is built. For example, errorCode 3 gives the secure
      // connection text, and 0 or any unknown value falls through to the general message.
      switch (this.errorCode) {
      case 1:
        message = getString(R.string.login_activity_invalid_credentials_error_notification);
        break;

      case 2:
        message = getString(R.string.login_activity_server_error_notification);
        break;

      case 3:
        message = getString(R.string.login_activity_secure_connection_error_notification);
        break;

      case 4:
        message = getString(R.string.login_activity_network_error_notification);
        break;

      default:
        message = getString(R.string.login_activity_general_error_notification);
        break;
      }
      // Also not cancelable, so the single neutral button is the only way to close it.
      dialog =
          alertDialogBuilder
              .setCancelable(false)
              .setMessage(message)
              .setNeutralButton(
                  getString(R.string.outcome_dialog_single_button_caption),
                  new DismissDialogListener(this)).create();
      break;
    }
    return dialog;
  }
}
