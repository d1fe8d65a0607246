/*
 * Posts a username and password as a form to a login URL on a background thread and turns the
 * reply into a success flag plus an error code. submit runs in doInBackground and reads a JSON
 * body whose authenticated field decides the outcome. It records any failure reason in errorCode.
 * onPostExecute then calls onFinished on success, or onProgress with that code on failure. The
 * HTTP client starts as a DefaultHttpClient and can be replaced through setHttpClient before the
 * task runs.
 */
package com.cyvotia.app418621.login;

import android.os.AsyncTask;

import com.cyvotia.app418621.Callback;
import com.cyvotia.app418621.util.JsonUtils;
import com.cyvotia.app418621.util.NetworkUtils;
import com.cyvotia.app418621.services.LoggingService;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class CredentialSubmitTask extends AsyncTask<Object, Object, Boolean> {
  private final String username;
  private final String password;
  private final Callback listener;
  /**
   * Replaceable through setHttpClient; it must be set before execute, because doInBackground reads
   * it on the worker thread.
   */
  private HttpClient httpClient = new DefaultHttpClient();
  private final String url;
  /**
   * Failure reason read by onPostExecute: 1 when the server says not authenticated, 2 for a
   * non-success status or an unreadable body, 3 for an SSL failure, 4 for other protocol or I/O
   * failures. It stays 0 on success.
   */
  private int errorCode;

  @Override
  protected final Boolean doInBackground(final Object... params) {
    // The execute arguments are ignored; every input comes from the constructor.
    return submit();
  }

  @Override
  protected final void onPostExecute(final Boolean outcome) {
    if (this.listener != null) {
      // outcome is not null here, because each path through submit assigns authenticated before
      // returning.
      if (outcome.booleanValue()) {
        this.listener.onFinished();
      } else {
        this.listener.onProgress(this.errorCode);
      }
    }
  }

  public CredentialSubmitTask(final String url, final String username, final String password,
      final Callback listener) {
    // Blank means empty after trimming, so a password of only spaces is rejected. A null listener
    // is allowed and simply drops the result.
    if (url == null || url.trim().length() == 0 || username == null
        || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
      throw new InvalidParameterException();
    }
    this.url = url;
    this.username = username;
    this.password = password;
    this.listener = listener;
  }

  private Boolean submit() {
    Boolean authenticated;
    try {
      List<NameValuePair> params = new ArrayList<NameValuePair>(2);
      params.add(new BasicNameValuePair("username", this.username));
      params.add(new BasicNameValuePair("password", this.password));
      HttpPost httpRequest = new HttpPost(this.url);
      // The two fields travel form-url-encoded in the request body, not in the URL.
      httpRequest.setEntity(new UrlEncodedFormEntity(params));
      LoggingService.getLogger().log(
          String.format("started submitting login credentials through HTTP POST (URL=%s)",
              this.url));
      HttpResponse response = this.httpClient.execute(httpRequest);
      int httpStatusCode = response.getStatusLine().getStatusCode();
      if (NetworkUtils.isSuccessStatus(httpStatusCode)) {
        LoggingService.getLogger().log(
            String.format("login credentials were successfully delivered (StatusCode=%s)",
                Integer.valueOf(httpStatusCode)));
        try {
          JSONObject responseData = JsonUtils.readJson(response.getEntity().getContent());
          // A missing field, or a value that is neither a boolean nor the string true or false,
          // makes getBoolean throw JSONException, which the general catch below turns into code 2.
          authenticated = responseData.getBoolean("authenticated");
          if (authenticated.booleanValue()) {
            LoggingService.getLogger().log("login succeeded");
          } else {
            this.errorCode = 1;
            LoggingService.getLogger().log("login failed due to invalid credentials");
          }
        } catch (IOException e) {
          authenticated = false;
          this.errorCode = 2;
          LoggingService.getLogger().log(
              "login failed because the server response content " + "could not be "
                  + "represented as a stream of data");
        } catch (Exception e) {
          authenticated = false;
          this.errorCode = 2;
          LoggingService.getLogger().log(
              "login failed because the server response is "
                  + "not in the correct JSON format");
        }
      } else {
        authenticated = false;
        this.errorCode = 2;
        LoggingService.getLogger().log(
            String.format("login failed because of a non-success HTTP "
                + "status code received from the server "
                + "(StatusCode=%s)", Integer.valueOf(httpStatusCode)));
      }
    } catch (ClientProtocolException e) {
      authenticated = false;
      // ClientProtocolException is a subclass of IOException, so it must be caught first to be
      // logged with its own message.
      this.errorCode = 4;
      LoggingService.getLogger().log(
          String
              .format("a ClientProtocolException occurred while sending "
                  + "login credentials: %s", e.getMessage()));
    } catch (IOException e) {
      authenticated = false;
      // SSLException is also an IOException, so certificate and handshake failures land in this
      // catch and are told apart by type to give code 3; e.g. a handshake failure yields 3, and a
      // refused connection yields 4.
      if (e instanceof SSLException) {
        this.errorCode = 3;
        LoggingService.getLogger().log(
            String.format("an SSLException occurred while sending "
                + "login credentials: %s", e.getMessage()));
      } else {
        this.errorCode = 4;
        LoggingService.getLogger().log(
            String.format("an IOException occurred while sending "
                + "login credentials: %s", e.getMessage()));
      }
    }
    return authenticated;
  }

  /**
   * Must be called before execute; LoginButtonListener calls it when allowUntrustedSsl is set.
   */
  public final void setHttpClient(final HttpClient httpClient) {
    this.httpClient = httpClient;
  }
}
