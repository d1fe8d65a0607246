/*
 * Sends one message as a multipart/form-data HTTP POST on a background thread and reports the
 * outcome on the UI thread. doInBackground runs submit, which builds parts for the device id and
 * the application id and name from the app configuration, plus the message and an optional photo.
 * submit then executes the request and maps the status or exception to one of the error constants
 * kept in errorCode. onPostExecute calls onFinished on success, or onProgress with errorCode on
 * failure. setHttpClient must be called before execute, and the client's connections are shut down
 * after the request, so each task and its client serve one request.
 */
package com.cyvotia.app418621.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app418621.Callback;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.NetworkUtils;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An object of this type controls message uploading process. It reports about successful completition
 * of an operation as well as about any errors occurred during the process.
 */
public final class SubmitMessageTask extends AsyncTask<Void, Void, Boolean> {

    // ---------------------------------
    // Constants

    // Error types

    // A server internal error (non-success HTTP status code received from the server)
    public static final int SERVER_ERROR = 1;
    // A secure connection (SSL) error occurred
    public static final int SECURE_ERROR = 2;
    // A network communication error occurred
    public static final int NETWORK_ERROR = 3;
    // This is relative to the attachment picture absence (the chosen picture file
    // couldn't be read from the device)
    public static final int ATTACHMENT_PICTURE_ABSENT_ERROR = 4;

    // -----------------------------------
    // Properties

    // Reports about errors and completition
    private final Callback listener;

    // Is used for executing upload requests
    private HttpClient httpClient = new DefaultHttpClient();

    // The type of error occurred during the message sending
    private int errorCode;

    // Attachment picture file (if is not specified then only a text part is sent)
    private final File photo;

    // Destination URL
    private final String url;

    // Text message information
    private final String message;

    // -----------------------------------
    // Public interface

    /**
     * Creates an upload task for uploading a given message to a given URL. It doesn't need to upload an attachment
     * photo and uploads only a text data if a given <code>attachmentPicture</code> is <code>null</code>.
     *
     * @param url
     *      An URL to upload a message to (mustn't be <code>null</code>)
     * @param message
     *      A message to upload (mustn't be <code>null</code>)
     * @param attachmentPicture
     *      An attachment picture (if specified)
     * @param callback
     *       A callback object which should be notified after the uploading completes or fails
     *
     * @throws InvalidParameterException
     *      An invalid parameter was passed
     */
    public SubmitMessageTask(final String url, final String message, final File attachmentPicture, final Callback callback) {
        // Both the URL and the message must hold non-whitespace text. For example, a message of "
        // " trims to length 0 and throws. The photo and the callback may be null.
        if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.message = message;
        this.photo = attachmentPicture;
        this.listener = callback;
    }

    /**
     * Sets the given HTTP client for this object and uses it for all subsequent requests. If no client
     * is set explicitly DefaultHttpClient used by default
     *
     * @param client
     *      An HTTP client for executing requests
     */
    public final void setHttpClient(final HttpClient client) {
        // The DefaultHttpClient created with the field is dropped and replaced by this client.
        this.httpClient = client;
    }

    // --------------------------------
    // Overridden methods

    @Override
    protected final Boolean doInBackground(final Void... params) {
        // Runs on a worker thread, so submit may block on the network.
        return this.submit();
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        // With a null callback the outcome is not reported to anyone.
        if (this.listener != null) {
            // Whenever submit returns, it returns a non-null Boolean, so unboxing here can't
            // throw.
            if (result) {
                this.listener.onFinished();
            } else {
                // errorCode was set by submit on the worker thread before it returned false.
                this.listener.onProgress(this.errorCode);
            }
        }
    }

    // --------------------------------
    // Helper methods

    private Boolean submit() {
        // Starts as true, and every failure branch clears it, so only a normal run with a success
        // status returns true.
        boolean success = true;
        try {
            final AppConfig appConfig = ComponentManager.getInstance().getPreferences().getConfig();
            final String deviceId = appConfig.getDeviceId();
            final String applicationName = appConfig.getDisplayName();
            // The numeric pk is sent as its decimal string, so 42 becomes "42".
            final String applicationId = Integer.toString(appConfig.getPk());
            final HttpPost httpPost = new HttpPost(this.url);
            final MultipartEntity messageEntity = new MultipartEntity();
            // StringBody declares UnsupportedEncodingException, which is caught below.
            messageEntity.addPart("device_id", new StringBody(deviceId));
            messageEntity.addPart("application_id", new StringBody(applicationId));
            messageEntity.addPart("application_name", new StringBody(applicationName));
            messageEntity.addPart("message", new StringBody(this.message));
            if (this.photo != null) {
                // Reading a missing file fails with a FileNotFoundException during the request
                // and this is handled separately
                messageEntity.addPart("photo", new FileBody(this.photo));
            }
            httpPost.setEntity(messageEntity);
            LoggingService.getLogger().log(String.format("started submitting a message through HTTP POST (URL=%s)", this.url));
            // execute blocks until the response arrives. It throws IOException subclasses for
            // network, SSL or unreadable-file failures, and the catch clauses below sort these.
            final HttpResponse response = this.httpClient.execute(httpPost);
            final int statusCode = response.getStatusLine().getStatusCode();
            // NetworkUtils.isSuccessStatus decides success. Any other code becomes SERVER_ERROR.
            if (NetworkUtils.isSuccessStatus(statusCode)) {
                LoggingService.getLogger().log(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
            } else {
                this.errorCode = SubmitMessageTask.SERVER_ERROR;
                LoggingService.getLogger().log(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
                success = false;
            }
        } catch (final UnsupportedEncodingException uee) {
            // An encoding failure is not reported through the callback. Instead it is rethrown
            // unchecked out of doInBackground.
            throw new RuntimeException(uee);
        } catch (final ClientProtocolException cpe) {
            // ClientProtocolException extends IOException, so it has to be caught before the
            // general IOException clause. It maps to NETWORK_ERROR.
            this.errorCode = SubmitMessageTask.NETWORK_ERROR;
            LoggingService.getLogger().log(String.format("a ClientProtocolException occurred while sending a message: %s", cpe.getMessage()));
            success = false;
        } catch (final IOException ioe) {
            // SSLException and FileNotFoundException are both IOExceptions, so they are told apart
            // here. A deleted attachment file gives ATTACHMENT_PICTURE_ABSENT_ERROR, a failed
            // handshake gives SECURE_ERROR, and anything else gives NETWORK_ERROR.
            if (ioe instanceof SSLException) {
                this.errorCode = SubmitMessageTask.SECURE_ERROR;
                LoggingService.getLogger().log(String.format("an SSLException occurred while sending a message: %s", ioe.getMessage()));
                success = false;
            } else if (ioe instanceof FileNotFoundException) {
                this.errorCode = SubmitMessageTask.ATTACHMENT_PICTURE_ABSENT_ERROR;
                LoggingService.getLogger().log(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", ioe.getMessage()));
                success = false;
            } else {
                this.errorCode = SubmitMessageTask.NETWORK_ERROR;
                LoggingService.getLogger().log(String.format("an IOException occurred while sending a message: %s", ioe.getMessage()));
                success = false;
            }
        } finally {
            // The response is not read, so closing the client's connections releases it too
            this.httpClient.getConnectionManager().shutdown();
        }
        // Reached after the finally block on every path that doesn't throw.
        return success;
    }

}
