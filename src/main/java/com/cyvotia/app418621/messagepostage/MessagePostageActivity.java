/*
 * Hosts the message form. The URL comes from the launching intent or from saved state, and the
 * form gathers a text message and an optional picture attachment before a submit button starts an
 * upload. Dialogs are created lazily in onCreateDialog from integer identifiers, and the listener
 * classes in this package read and write the package-visible fields directly. The
 * SubmitClickListener is retained across configuration changes through
 * onRetainNonConfigurationInstance and repointed to the new instance in onCreate, so a running
 * upload reports to the current activity. Picture results arrive in onActivityResult, and the
 * camera file is deleted only when the activity finishes.
 */
package com.cyvotia.app418621.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.storage.StorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * An activity which is used to send a message to a server using an HTTP POST method.
 * The type of an HTTP POST request is <code>multipart/form-data</code>. The server URL must be specified
 * in an intent as a value of the <code>com.cyvotia.app418621.UiExtra.URL</code> key. A user is capable
 * to send either text message or both text message and a picture on a device.
 */
public class MessagePostageActivity extends BaseActivity {

    // -------------------------------
    // Constants

    // Intent extra and saved state key of the server URL
    private static final String EXTRA_URL = "com.cyvotia.app418621.UiExtra.URL";

    // Saved state key of the attachment picture path
    private static final String ATTACHMENT_PICTURE_FILE_PATH = "attachment_picture_file_path";

    // Saved state key of the error type, which a restored error dialog reads
    private static final String ERROR_TYPE = "error_type";

    // Dialog identifiers
    static final int ATTACHMENT_DIALOG = 2;
    /**
     * Shown while a SubmitMessageTask runs. SubmitCallback removes it on either outcome.
     */
    static final int PROGRESS_DIALOG = 3;
    static final int SUCCESS_DIALOG = 4;
    static final int ERROR_DIALOG = 5;

    // Request codes of picture choosing activities
    static final int CAMERA_CHOICE = 0;
    /**
     * AttachmentChoiceListener passes these to startActivityForResult, and onActivityResult
     * matches them to learn where the picture came from.
     */
    static final int GALLERY_CHOICE = 1;

    // A server URL for receiving messages
    String url;

    // A picture file taking by a user on the device
    File cameraFile;

    // Whether a custom HTTP client should be used for delivering messages (taken from the application configuration)
    boolean customHttpClient;

    // It's set from a SubmitCallback object to tell which error occurred
    int errorType;

    // A text editor where a user enters his message
    EditText messageEditor;

    // Displays a dialog of choosing a picture for attachment
    private Button attachButton;

    // Indicates whether a picture for attachment has been chosen or not
    ImageView attachmentIndicator;

    // Picture file chosen by a user for attachment
    File attachmentFile;

    //Invokes the message sending process asynchronously
    Button submitButton;

    // Kept across recreation, since a message still being sent reaches the activity through it
    SubmitClickListener submitClickListener;

    // -------------------------------
    // Overridden methods

    @Override
    protected void onCreate(final Bundle savedState) {
        // After super.onCreate, the URL, the restored attachment and the error type are loaded
        // before any view is bound.
        super.onCreate(savedState);
        final Intent intent;
        // A null bundle means a first launch, so the URL must come from the intent. Otherwise
        // every value is taken from what onSaveInstanceState stored.
        if (savedState == null) {
            // We have to extract upload URL from intent according to its documentation
            // when this extra hasn't been restored from application stored state (i.e. when the activity is created for the first time)
            intent = getIntent();
            if (!intent.hasExtra(EXTRA_URL)) {
                // A launch without the URL extra stops creation with InvalidParameterException.
                throw new InvalidParameterException();
            }
            url = intent.getStringExtra(EXTRA_URL);
        } else {
            // Otherwise the URL has been stored and it has to be restored from application stored state
            url = savedState.getString(EXTRA_URL);
            // A picture for attachment can also be chosen , therefore it has to be restored
            final String attachmentFilePath = savedState.getString(ATTACHMENT_PICTURE_FILE_PATH);
            if (attachmentFilePath != null) {
                attachmentFile = new File(attachmentFilePath);
            }
            // getInt gives 0 when the key is absent, and 0 matches no error constant, so the error
            // dialog would show its general message.
            errorType = savedState.getInt(ERROR_TYPE);
        }
        // This check runs after both branches, so a missing URL or a blank one stops creation
        // whether it came from the intent or from saved state. For example, "  " trims to length
        // 0.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        // It's necessary to setup how an HTTP request will be executed. It depends on the application configuration.
        this.customHttpClient = ComponentManager.getInstance().getPreferences().getConfig().getAllowUntrustedSsl();
        // In both branches the file name is fixed, so each camera shot overwrites the previous
        // one.
        if (StorageSupport.isAvailable()) {
            this.cameraFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        } else {
            // Otherwise the picture file is given a direct path in the application's files directory on the external storage
            this.cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", this.getPackageName()));
        }
        // The layout must be set before the findViewById calls below can find their views.
        this.setContentView(R.layout.message_postage_activity);
        this.messageEditor = (EditText)this.findViewById(R.id.message_postage_activity_text_editor);
        this.attachButton = (Button)this.findViewById(R.id.message_postage_activity_attachment_button);
        this.attachmentIndicator = (ImageView)this.findViewById(R.id.message_postage_activity_attachment_indicator);
        if (attachmentFile != null) {
            // A restored attachment is still sent, so it is shown as before
            this.attachmentIndicator.setVisibility(View.VISIBLE);
        }
        this.submitButton = (Button)this.findViewById(R.id.message_postage_activity_submission_button);
        // A custom listener is installed to monitor the edition process and make the button active only
        // when there is some text in the editor
        this.messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        this.attachButton.setOnClickListener(new AttachClickListener(this));
        // This returns the listener handed out by onRetainNonConfigurationInstance before a
        // configuration change, or null on a fresh start, in which case a new one is made.
        this.submitClickListener = (SubmitClickListener)this.getLastNonConfigurationInstance();
        if (this.submitClickListener == null) {
            this.submitClickListener = new SubmitClickListener(this);
        }
        // A retained listener still refers to the destroyed activity, so it is repointed here.
        // SubmitCallback reads owner.activity when the task ends, so the result lands on this
        // instance.
        this.submitClickListener.activity = this;
        this.submitButton.setOnClickListener(this.submitClickListener);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URL and error type are always saved. onCreate's restore branch reads them back, and
        // the error type lets a recreated error dialog show the same message.
        outState.putString(EXTRA_URL, this.url);
        outState.putInt(ERROR_TYPE, this.errorType);
        // Only a set attachment is saved, so a missing key reads back as null and leaves
        // attachmentFile null.
        if (attachmentFile != null) {
            outState.putString(ATTACHMENT_PICTURE_FILE_PATH, this.attachmentFile.getPath());
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Paired with getLastNonConfigurationInstance in onCreate.
        return this.submitClickListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing of the activity is carried out without any animation
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // An unknown identifier matches no case, so null is returned.
        Dialog result = null;
        switch (id) {
        case ATTACHMENT_DIALOG:
            final AlertDialog.Builder attachmentBuilder = new AlertDialog.Builder(this);
            final String galleryChoice = this.getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
            // The gallery label is kept in its own variable so that AttachmentChoiceListener can
            // recognise that option by equality with this same string.
            final CharSequence[] items = { galleryChoice, this.getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
            attachmentBuilder.setCancelable(true).setTitle(this.getString(R.string.message_postage_activity_attachment_dialog_title)).setItems(items, new AttachmentChoiceListener(this, items, galleryChoice));
            result = attachmentBuilder.create();
            break;
        case PROGRESS_DIALOG:
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getString(R.string.message_postage_activity_progress_dialog_notification));
            // Not cancelable, so the user can't dismiss it while the upload runs. Only
            // SubmitCallback removes it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            result = progressDialog;
            break;
        case SUCCESS_DIALOG:
            result = this.buildMessageDialog(this.getString(R.string.message_postage_activity_success_notification));
            break;
        // The message is chosen from errorType when the dialog is built. A new error therefore
        // needs the dialog removed first, which SubmitCallback.onProgress does.
        case ERROR_DIALOG:
            String message = null;
            switch (this.errorType) {
                // The first three types of errors are relative to delivering a message
                case SubmitMessageTask.SERVER_ERROR:
                    message = this.getString(R.string.message_postage_activity_server_error_notification);
                    break;
                case SubmitMessageTask.SECURE_ERROR:
                    message = this.getString(R.string.message_postage_activity_secure_connection_error_notification);
                    break;
                case SubmitMessageTask.NETWORK_ERROR:
                    message = this.getString(R.string.message_postage_activity_network_error_notification);
                    break;
                // This is relative to the attachment picture absence (the chosen picture file
                // couldn't be read from the device)
                case SubmitMessageTask.ATTACHMENT_PICTURE_ABSENT_ERROR:
                    message = this.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                    break;
                // Any other value, including the default 0, gets the general message.
                default:
                    message = this.getString(R.string.message_postage_activity_general_error_notification);
            }
            result = this.buildMessageDialog(message);
        }
        return result;
    }

    // -------------------------------
    // Helper methods

    // Builds dialogs for success and failure notifications
    private AlertDialog buildMessageDialog(final String message) {
        final AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key doesn't close it. Only DismissDialogListener on the
        // neutral button does.
        messageDialogBuilder.setCancelable(false).setMessage(message).setNeutralButton(this.getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
        return messageDialogBuilder.create();
    }

    // -------------------------------
    // Callbacks

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled camera or gallery leaves the previous attachment and the indicator
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case GALLERY_CHOICE:
                // A gallery result carries the content URI of the picked image in the intent data.
                final Uri chosenPictureURI = data.getData();
                // Reading of the file takes place directly from its filesystem path
                final String[] queriedFields = { MediaStore.Images.Media.DATA };
                // The DATA column is asked for because it holds the image's filesystem path.
                // managedQuery ties the cursor to the activity's lifecycle, so it is not closed
                // here.
                final Cursor query = this.managedQuery(chosenPictureURI, queriedFields, null, null, null);
                // Only the first row is read, since a single picked image is expected.
                query.moveToFirst();
                final String filePath = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // A provider may give no filesystem path, and then the picture can't be attached
                this.attachmentFile = filePath == null ? null : new File(filePath);
                break;
            case CAMERA_CHOICE:
                // The camera wrote to cameraFile, as asked through EXTRA_OUTPUT, so that file
                // becomes the attachment.
                this.attachmentFile = this.cameraFile;
                break;
            }
            // The indicator follows the outcome: a gallery pick with no path hides it, showing
            // that no picture will be sent.
            this.attachmentIndicator.setVisibility(this.attachmentFile == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // A recreated form (e.g. on rotation) still attaches the camera picture, so it goes only when the form closes
        if (this.isFinishing()) {
            // File.delete returns false without throwing when no picture was taken.
            this.cameraFile.delete();
        }
        super.onDestroy();
    }

}
