package com.cyvotia.app418621.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlIntents {

    public static boolean open(final Context ctx, final String url) {
        // A null intent means nothing can handle the URL; open returns false instead of starting
        // anything.
        final Intent intent = buildViewIntent(ctx, url);
        if (intent != null) {
            ctx.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Utility method to run off to another page using intents
     */
    public static Intent buildViewIntent(final Context ctx, final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // see if it's possible to do this
        if (intent.resolveActivity(ctx.getPackageManager()) == null) {
            // No installed activity handles this URI; returning null keeps startActivity from
            // throwing ActivityNotFoundException.
            return null;
        } else {
            return intent;
        }
    }

}
