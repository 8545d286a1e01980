/*
 * Drives one upload end to end through the screens and the test back end, then a second round on
 * the same FragmentUpload. A temporary file with a known byte pattern is picked through the
 * gallery result, previewed, titled and sent. The test then checks the stored bytes, title,
 * unpublished flag and thumbnail path. The second round checks that a 51 MB file is refused and
 * drops the earlier pick, and that a file with no registered frame still uploads.
 */
package com.brinerix.av;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brinerix.av.fragments.FragmentUpload;
import com.brinerix.av.fragments.FragmentVOD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18: "My uploads" -> upload action -> pick a video (preview frame, preview in the player),
 * accept the conditions, title, upload with a moving progress bar; the back end holds the file.
 * Then "upload more": a video too large is refused, one with no frame to preview still goes.
 */
public class UploadTest extends ScreenSteps {

    @Test
    public void uploadsPickedVideoWithPreviewAndProgress() throws Exception {
        logIn();
        // Byte i is i mod 251, so the pattern does not repeat every 256 bytes: byte 251 is 0 and
        // byte 256 is 5, and a stored copy shifted by 256 bytes would fail the byte compare below.
        byte[] bytes = new byte[40000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i % 251);
        }
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        // The device's part: a decodable frame at the time FragmentUpload asks for, and the permission.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 10, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = startApp();
        openMenu(activity, "My uploads");
        // The lambda yields null until FragmentVOD is shown, and then the upload action, which is
        // clicked.
        waitFor(() -> shownFragment(activity) instanceof FragmentVOD ? (View) activity.findViewById(R.id.action_upload) : null)
                .performClick();
        FragmentUpload upload = waitFor(() -> shownFragment(activity) instanceof FragmentUpload
                ? (FragmentUpload) shownFragment(activity) : null);
        View screen = upload.getView();

        click(screen.findViewById(R.id.upload_agree_with_conditions_cb));
        // The upload button is enabled once the conditions are accepted, before any video is
        // picked; sending with no pick is caught later with a toast instead.
        assertTrue(screen.findViewById(R.id.upload_bt).isEnabled());
        click(screen.findViewById(R.id.upload_select_video_fab));
        shownPopup().getContentView().findViewById(R.id.popup_open_gallery_fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The gallery chooser cannot run here, so the result it would return is passed straight to
        // the fragment with the request code it expects.
        upload.onActivityResult(FragmentUpload.GALLERY_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertNotNull(findText(screen, video.getName()));

        click(screen.findViewById(R.id.preview_play_bt));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra(PlayerActivity.INTENT_IS_UPLOAD_PREVIEW, false));
        assertEquals(video.getPath(), preview.getStringExtra(PlayerActivity.INTENT_PREVIEW_PATH));

        ((EditText) screen.findViewById(R.id.upload_video_title_et)).setText("My clip");
        click(screen.findViewById(R.id.upload_bt));
        waitFor(() -> screen.findViewById(R.id.upload_complete_container).getVisibility() == View.VISIBLE);
        // The bar follows the bytes written: the video's 98 % share is full at the end.
        assertTrue(((ProgressBar) screen.findViewById(R.id.upload_progress_pb)).getProgress() >= 98);

        List<String> uploads = server.uploads(EMAIL);
        // There are three entries after one upload, and the new one is the last, so its id is
        // taken from index 2.
        assertEquals(3, uploads.size());
        String id = uploads.get(2);
        assertArrayEquals(bytes, server.uploadedFile(id));
        assertEquals("My clip", server.asset(id).get("asset_title").getAsString());
        // A fresh upload is stored unpublished, as the text "0".
        assertEquals("0", server.asset(id).get("published").getAsString());
        // The preview frame went along as the thumbnail.
        assertTrue(server.asset(id).get("thumbnail_path").getAsString().endsWith("/images/upload-" + id + ".jpg"));

        click(screen.findViewById(R.id.upload_more_bt));
        View again = upload.getView();
        // Upload more resets the form, so the conditions must be accepted again before the next
        // pick.
        click(again.findViewById(R.id.upload_agree_with_conditions_cb));
        File noFrame = File.createTempFile("noframe", ".mp4");
        try (FileOutputStream out = new FileOutputStream(noFrame)) {
            out.write(bytes);
        }
        // No frame was added for this path, so the retriever has no preview for it, yet the pick
        // is still shown by name.
        pick(upload, noFrame);
        assertNotNull(findText(again, noFrame.getName()));
        File tooLarge = File.createTempFile("large", ".mp4");
        try (RandomAccessFile out = new RandomAccessFile(tooLarge, "rw")) {
            // 51 << 20 is 53,477,376 bytes, 51 MiB, just over the 50 MB limit; setLength sizes the
            // file without writing its bytes.
            out.setLength(51 << 20);
        }
        pick(upload, tooLarge);
        assertEquals("The file is too large, 50 MB at most", ShadowToast.getTextOfLatestToast());
        // The refusal leaves no popup open.
        assertNull(shownPopup());
        ((EditText) again.findViewById(R.id.upload_video_title_et)).setText("No frame");
        click(again.findViewById(R.id.upload_bt));
        // The refused pick also dropped the earlier frameless one, so sending now finds no video.
        assertEquals("Could not upload: please select a video", ShadowToast.getTextOfLatestToast());
        // Picked again, the frameless file uploads as the user's fourth entry.
        pick(upload, noFrame);
        click(again.findViewById(R.id.upload_bt));
        waitFor(() -> server.uploads(EMAIL).size() == 4);
        assertEquals("No frame", server.asset(server.uploads(EMAIL).get(3)).get("asset_title").getAsString());
        tooLarge.delete();
    }

    /** The pick a user makes: the select button, the popup's gallery button, the chosen file. */
    private static void pick(FragmentUpload upload, File video) {
        click(upload.getView().findViewById(R.id.upload_select_video_fab));
        click(shownPopup().getContentView().findViewById(R.id.popup_open_gallery_fab));
        upload.onActivityResult(FragmentUpload.GALLERY_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }
}
