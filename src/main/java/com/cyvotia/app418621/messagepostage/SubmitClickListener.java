/*
 * Starts an upload when the submit button is clicked. It shows the progress dialog, builds a
 * SubmitMessageTask from the activity's URL, editor text and attachment, and runs the task
 * asynchronously. The activity field is package-visible so MessagePostageActivity can repoint a
 * retained listener after recreation. Each task's SubmitCallback reads that field when the upload
 * ends.
 */
package com.cyvotia.app418621.messagepostage;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvotia.app418621.Callback;
import com.cyvotia.app418621.util.NetworkUtils;

/**
 * An object of this type is assigned to a send button as a click listener, so it's notified when
 * a user sends a message
 */
final class SubmitClickListener implements OnClickListener {

    SubmitClickListener(final MessagePostageActivity activity) {
        super();
        this.activity = activity;
    }

    // -----------------------------------
    // Overridden methods

    @Override
    public final void onClick(final View v) {
        // A submission result listener is passed as a callback to the submission task
        final Callback listener = new SubmitCallback(this);
        // Shown before the task starts, so the dialog exists by the time the callback removes it.
        this.activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG);
        // Obtains information from the UI items
        final String infoText = this.activity.messageEditor.getText().toString();
        // A null attachment makes the task send text only. Blank text would throw in the
        // constructor, but the watcher keeps the button disabled in that case.
        final SubmitMessageTask messageTask = new SubmitMessageTask(this.activity.url, infoText, this.activity.attachmentFile, listener);
        // It will change the HTTP client for this query if necessary
        if (this.activity.customHttpClient) {
            // The client is swapped before execute, because the background work uses whichever
            // client is set at that moment.
            messageTask.setHttpClient(NetworkUtils.createHttpClient());
        }
        // Each click builds a new task, because an AsyncTask can be executed only once.
        messageTask.execute();
    }

    // -----------------------------------
    // Properties

    MessagePostageActivity activity;

}
