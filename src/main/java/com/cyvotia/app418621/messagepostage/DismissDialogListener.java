/*
 * Closes the success and error message dialogs from their single neutral button and leaves the
 * activity on its form.
 */
package com.cyvotia.app418621.messagepostage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Listens to a user who presses the neutral button in a dialog
 */
final class DismissDialogListener implements OnClickListener {

    /**
     * Constructs a listener for a given activity
     * @param activity - an activity
     */
    DismissDialogListener(MessagePostageActivity activity) {
        super();
        this.activity = activity;
    }

    // -----------------------------------
    // Overridden methods

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // dismiss keeps the dialog cached by the activity, so a later showDialog reuses it. For
        // this reason SubmitCallback removes the error dialog before each showing.
        dialog.dismiss();
    }

    // -----------------------------------
    // Properties

    private MessagePostageActivity activity;

}
