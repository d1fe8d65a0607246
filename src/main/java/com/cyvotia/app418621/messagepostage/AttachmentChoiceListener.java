/*
 * Turns the user's pick in the attachment dialog into a started picture-choosing activity. The
 * gallery option launches a pick from the external images, and any other option launches the
 * camera, which writes to the activity's cameraFile. The result comes back to
 * MessagePostageActivity.onActivityResult under GALLERY_CHOICE or CAMERA_CHOICE, and that method
 * sets the attachment file.
 */
package com.cyvotia.app418621.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Listens to the user's choice (taking a picture or selecting an existing one from the gallery)
 */
final class AttachmentChoiceListener implements DialogInterface.OnClickListener {

    // Labels of options in the dialog
    private CharSequence[] choices;

    private MessagePostageActivity activity;

    /**
     * Constructs a listener for a given activity
     * @param activity - an activity
     * @param labels - labels of options in the dialog
     * @param key - a label of a gallery option which is used to identify the option to be chosen
     */
    AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] labels, String key) {
        this.activity = activity;
        this.choices = labels;
        this.galleryLabel = key;
    }

    // -----------------------------------
    // Overridden methods

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The option is matched by its label, not by its position. which indexes the same array
        // the dialog was built from, so with items {gallery, camera} index 0 matches and index 1
        // falls to the camera branch.
        if (this.choices[which].equals(this.galleryLabel)) {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.activity.startActivityForResult(galleryIntent, MessagePostageActivity.GALLERY_CHOICE);
        } else {
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera saves its full picture to cameraFile, which is why CAMERA_CHOICE later
            // adopts that file instead of reading the returned intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.activity.cameraFile));
            this.activity.startActivityForResult(cameraIntent, MessagePostageActivity.CAMERA_CHOICE);
        }
    }

    // -----------------------------------
    // Properties

    // A label of a gallery option which is used to identify the option to be chosen
    private String galleryLabel;

}
