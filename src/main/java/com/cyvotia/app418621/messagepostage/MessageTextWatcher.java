/*
 * Keeps the submit button's enabled state in step with the message editor. After every edit, the
 * button is enabled only when the text holds something other than whitespace. This matches the
 * check in SubmitMessageTask's constructor, which throws on a blank message.
 */
package com.cyvotia.app418621.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listens to changes in text in a message editor
 *
 */

final class MessageTextWatcher implements TextWatcher {

    /**
     * Constructs a new watcher for a given activity
     * @param activity - an activity which is being watched
     */
    MessageTextWatcher(MessagePostageActivity activity) {
        super();
        this.activity = activity;
    }

    // ------------------------------------
    // Overridden methods

    @Override
    public final void afterTextChanged(final Editable s) {
        final String text = s.toString();
        // Trimming means text made only of spaces, for example "   ", also disables the button.
        if (text == null || text.trim().length() == 0) {
            // When the text is empty, the "Send" button should be disabled
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Only the final text matters, so the before-change and during-change hooks are left empty.
     */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    // ------------------------------------
    // Properties

    private MessagePostageActivity activity;

}
