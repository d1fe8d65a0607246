/*
 * Opens the message form's attachment choice dialog when the attach button is clicked. The dialog
 * itself is built by the activity's onCreateDialog under the ATTACHMENT_DIALOG identifier.
 */
package com.cyvotia.app418621.messagepostage;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Listens to an attach button and notices when a user pressed it to choose a picture for attachment
 */
final class AttachClickListener implements OnClickListener {

    AttachClickListener(final MessagePostageActivity activity) {
        super();
        this.activity = activity;
    }

    // -----------------------------------
    // Overridden methods

    @Override
    public final void onClick(final View v) {
        // showDialog builds the dialog only on first use and reuses it afterwards, so the same
        // choice list is shown every time.
        this.activity.showDialog(MessagePostageActivity.ATTACHMENT_DIALOG);
    }

    // -----------------------------------
    // Properties

    private MessagePostageActivity activity;

}
