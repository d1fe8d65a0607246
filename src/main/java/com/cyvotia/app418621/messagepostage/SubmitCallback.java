/*
 * Carries the outcome of a SubmitMessageTask back to the form: onFinished handles success, and
 * onProgress receives an error code. The activity is reached through owner.activity at call time
 * rather than being held here. This way, a listener repointed after recreation delivers the result
 * to the current activity.
 */
package com.cyvotia.app418621.messagepostage;

import android.view.View;

import com.cyvotia.app418621.Callback;

/**
 * A callback which is used by an activity for notification about a send message event completition and errors occurred during the process
 */
final class SubmitCallback implements Callback {

    // That is used to install a result in the user interface
    private SubmitClickListener owner;

    /**
     * Constructs a new callback object for a given click listener
     *
     * @param owner
     *      The click listener whose activity displays the result
     */
    SubmitCallback(final SubmitClickListener owner) {
        this.owner = owner;
    }

    // -----------------------------------
    // Public interface

    @Override
    public final void onFinished() {
        // The progress dialog is removed rather than dismissed, so it doesn't stay cached.
        this.owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
        this.owner.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG);
        // Clearing the editor also fires MessageTextWatcher, which disables the submit button
        // until new text is typed.
        this.owner.activity.messageEditor.setText("");
        // Dropping the attachment keeps the next message from sending the same picture again.
        this.owner.activity.attachmentFile = null;
        this.owner.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onProgress(final int errorState) {
        // An activity remembers an error code
        this.owner.activity.errorType = errorState;
        this.owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
        // The error dialog is built anew, so that it tells this error
        this.owner.activity.removeDialog(MessagePostageActivity.ERROR_DIALOG);
        this.owner.activity.showDialog(MessagePostageActivity.ERROR_DIALOG);
    }

}
