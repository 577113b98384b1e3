/*
 * Hands an exported file to any app that accepts a mail message, through the system chooser and a
 * content URI rather than a file path.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends an exported file by e-mail: offers it to the mail apps of the device through a chooser,
 * shared through the app's FileProvider.
 */
public class EmailFileSender {

    public void sendFile(Context context, String fileName) {
        // Must match the authority of the FileProvider declared for the app. getUriForFile throws
        // IllegalArgumentException when the file lies outside that provider's configured paths.
        final String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
        final Intent sendIntent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, new File(fileName)));
        // NEW_TASK lets a non-activity context start the chooser. The read grant lets the chosen
        // mail app open the content URI.
        context.startActivity(Intent.createChooser(sendIntent, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
