package com.player.cazfy.SaveUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.android.internal.os.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyMediaScannerConnectionTest {

    /** Takes the media scanner's calls for the authority "media" and keeps the last one. */
    public static class ScanProvider extends ContentProvider {
        static String call;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            call = method + " " + arg;
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void scansTheFileThenDisconnects() throws Exception {
        Robolectric.setupContentProvider(ScanProvider.class, "media");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Song one.mp3");

        MyMediaScannerConnection scanner = new MyMediaScannerConnection(RuntimeEnvironment.getApplication(), file, "audio/mpeg");
        // The scan runs on the background thread; this runs there after it.
        CountDownLatch scanned = new CountDownLatch(1);
        BackgroundThread.getHandler().post(scanned::countDown);
        assertTrue(scanned.await(10, TimeUnit.SECONDS));

        assertEquals("scan_file " + file.getCanonicalPath(), ScanProvider.call);
        Field connection = MyMediaScannerConnection.class.getDeclaredField("mediaConnection");
        connection.setAccessible(true);
        assertFalse(((MediaScannerConnection) connection.get(scanner)).isConnected());
    }
}
