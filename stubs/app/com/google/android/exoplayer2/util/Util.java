/*
 * Stand-in for ExoPlayer 2's Util (2.6-era API): the storage permission request for local files
 * and the content type guess from a file name, as the app calls them.
 */
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE when one of the uris is a local file (scheme "file" or none)
     * and the permission is not granted. Returns whether it asked, that is whether playback has to
     * wait for the answer.
     */
    public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri... uris) {
        for (Uri uri : uris) {
            if (TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme())) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An HLS playlist (path ending ".m3u8") or other media.
     */
    @C.ContentType
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    /**
     * An HLS playlist (name ending ".m3u8") or other media.
     */
    @C.ContentType
    public static int inferContentType(String fileName) {
        return fileName.toLowerCase(Locale.US).endsWith(".m3u8") ? C.TYPE_HLS : C.TYPE_OTHER;
    }
}
