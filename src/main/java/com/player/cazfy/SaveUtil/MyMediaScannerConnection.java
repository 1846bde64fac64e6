/*
 * Asks the system media scanner to index one file: the constructor stores its absolute path and
 * MIME type and connects, the scan is requested once connected, and the connection closes when the
 * scan completes.
 */
package com.player.cazfy.SaveUtil;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MyMediaScannerConnection implements
        MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mediaConnection;
    private String mediaFilename;
    private String mediaMimetype;

    public MyMediaScannerConnection(Context context, File file, String mimeType) {

        this.mediaFilename = file.getAbsolutePath();
        this.mediaMimetype = mimeType;

        this.mediaConnection = new MediaScannerConnection(context, this);
        this.mediaConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {

        // The scan waits for this callback because scanFile needs a connected service.
        this.mediaConnection.scanFile(this.mediaFilename, this.mediaMimetype);
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri scannedContentUri) {

        this.mediaConnection.disconnect();
    }
}
