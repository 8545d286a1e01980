/*
 * Lets the user pick or record a video, preview it, and send it with a title and a JPEG thumbnail
 * as a multipart upload under the user's token. Ticking the conditions checkbox enables the form.
 * The select button asks for storage read permission and then shows a popup; the user's choice
 * there starts a camera or gallery activity. onActivityResult turns the returned Uri into a File,
 * rejects large files and takes a scaled early frame as the preview. The upload button validates
 * the form and writes that preview to a temp JPEG. It wraps video and thumbnail in progress bodies
 * whose callbacks share the percentage fields to drive one bar. The server's answer lands in
 * onUploadSuccess or onUploadFailed, which delete the temp file and either show the completion
 * panel or re-open the form.
 */
package com.brinerix.av.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinerix.av.App;
import com.brinerix.av.PlayerActivity;
import com.brinerix.av.R;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.UploadRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.api.utils.ProgressRequestBody;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.callbacks.GalleryPopupCallback;
import com.brinerix.av.utils.FileUtils;
import com.brinerix.av.utils.PopupUtil;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as its own listener for the checkbox, window focus changes, the gallery popup and the
 * upload, token-refresh and logout answers, so every callback below works on the same fields.
 */
public class FragmentUpload extends Fragment implements CompoundButton.OnCheckedChangeListener,
        ViewTreeObserver.OnGlobalFocusChangeListener, GalleryPopupCallback, UploadRequests.UploadRequestsCallback, AuthenticationRequests.RefreshTokenRequestsCallback, AuthenticationRequests.LogoutRequestsCallbacks {


    public static String TAG = "com.brinerix.av.fragments.FragmentUpload";
    /**
     * Request codes passed to startActivityForResult by onGalleryClick; onActivityResult handles
     * both the same way.
     */
    public static final int GALLERY_REQUEST = 10;
    public static final int CAMERA_REQUEST = 11;
    /**
     * Used for the runtime permission request and also for the app-settings activity, whose result
     * onActivityResult does not act on.
     */
    private static final int PERMISSION_REQUEST = 12;
    /**
     * Passed to getFrameAtTime, which takes microseconds, so the frame nearest the very start of
     * the video is used.
     */
    private static final int VIDEO_PREVIEW_TIME = 10;

    /**
     * The host activity, cast in onCreateView; a host that does not implement ActivityCallbacks
     * makes that cast throw.
     */
    private ActivityCallbacks mActivityCallbacks;
    /**
     * Popup created by PopupUtil; onActivityResult dismisses it once a pick or recording comes
     * back.
     */
    private PopupWindow galleryPopup;
    private Uri selectedVideoUri = null;
    /**
     * The 640x360 center-cropped frame, or null when none could be taken; it is also the source of
     * the uploaded thumbnail.
     */
    private Bitmap videoPreview;
    /**
     * Local file of the picked video; null until a pick passes the size check, and cleared again
     * after a successful upload.
     */
    private File uploadFile;
    /**
     * Both flags are cleared when an upload starts, so the first full write of each request body
     * only turns its flag on in onFinish. The bar moves only on later writes of the same body.
     */
    private boolean canUpdateProgressBarFromVideo = false;
    private boolean canUpdateProgressBarFromImage = false;
    /**
     * Share of the progress bar given to the video body; the thumbnail gets the rest, about 0.02.
     * Example: video at 50% gives (int) (50 * 0.98) = 49.
     */
    private float videoPercentageMultiplier = 0.98f;
    private float imagePercentageMultiplier = 1 - videoPercentageMultiplier;
    /**
     * Latest video and thumbnail shares and their sum, shared by both bodies' callbacks so each
     * update shows the combined value.
     */
    private int totalUploadPercentage = 0;
    private int videoUploadPercentage = 0;
    private int imageUploadPercentage = 0;
    /** The thumbnail JPEG of the upload under way, deleted when its answer comes. */
    private File tempFile;


    @BindView(R.id.upload_bt)
    Button uploadBT;
    @BindView(R.id.preview_play_bt)
    ImageButton playPreviewBT;
    @BindView(R.id.upload_more_bt)
    Button uploadMoreBT;
    @BindView(R.id.upload_select_video_fab)
    FloatingActionButton fabSelectVideo;
    @BindView(R.id.upload_video_name_tv)
    TextView textViewVideoSelected;
    @BindView(R.id.upload_video_preview)
    ImageView uploadVideoPreview;
    @BindView(R.id.upload_video_title_et)
    TextInputEditText videoTitleET;
    @BindView(R.id.upload_video_title_TIL)
    TextInputLayout videoTitleTIL;
    @BindView(R.id.upload_your_name_et)
    TextInputEditText yourNameET;
    @BindView(R.id.upload_your_name_TIL)
    TextInputLayout yourNameTIL;
    @BindView(R.id.upload_complete_container)
    RelativeLayout uploadCompleteContainer;
    @BindView(R.id.upload_agree_with_conditions_cb)
    CheckBox agreeWithConditionsCB;
    @BindView(R.id.upload_progress_pb)
    ProgressBar uploadProgressPB;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    public static FragmentUpload newInstance() {
        return new FragmentUpload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        // Binding must come before any bound view is touched below.
        ButterKnife.bind(this, view);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        this.mActivityCallbacks = ((ActivityCallbacks) getActivity());

        agreeWithConditionsCB.setOnCheckedChangeListener(this);
        // Registered through each edit text's observer; onDestroyView removes both.
        yourNameET.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        videoTitleET.getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners went to the window's observer, which outlives this view.
        yourNameET.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        videoTitleET.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @OnClick({R.id.upload_select_video_fab, R.id.upload_bt, R.id.upload_more_bt, R.id.preview_play_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_select_video_fab:
                mActivityCallbacks.closeKeyboard();
                // The popup opens only while storage read permission is held; otherwise
                // onRequestPermissionsResult opens it once the permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    galleryPopup = PopupUtil.showGalleryPopUp(getActivity(), this);
                } else {
                    checkPermissions();
                }
                break;
            case R.id.upload_bt: {
                mActivityCallbacks.closeKeyboard();
                // Checks run in order: a title that is blank after trimming, then a missing file,
                // then a missing Uri or shown name; that last case returns without a message.
                if (videoTitleET.getText().toString().trim().isEmpty()) {
                    App.toastShort(App.getInstance().getString(R.string.error_uploading_file_no_title));
                    return;
                }
                if (uploadFile == null) {
                    App.toastShort(App.getInstance().getString(R.string.error_uploading_file_no_file));
                    return;
                }
                if (selectedVideoUri == null || textViewVideoSelected.getText().toString().isEmpty()) {
                    return;
                }
                // Locks the title and button while the request runs; onUploadFailed unlocks them
                // through setEnabled.
                videoTitleET.setEnabled(false);
                uploadBT.setEnabled(false);
                uploadProgressPB.setVisibility(View.VISIBLE);
                // Shares are zeroed so values left from an earlier upload do not add into this
                // bar.
                canUpdateProgressBarFromVideo = false;
                canUpdateProgressBarFromImage = false;
                videoUploadPercentage = 0;
                imageUploadPercentage = 0;

                ProgressRequestBody imageBody;
                MultipartBody.Part video;
                MultipartBody.Part thumbnail = null;

                // Video body: each write's percentage is scaled into the video share, and onError
                // only logs.
                ProgressRequestBody fileBody = new ProgressRequestBody(uploadFile, new ProgressRequestBody.UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int percentage) {
                        if (canUpdateProgressBarFromVideo) {
                            videoUploadPercentage = (int) (percentage * videoPercentageMultiplier);
                            totalUploadPercentage = videoUploadPercentage + imageUploadPercentage;
                            uploadProgressPB.setProgress(totalUploadPercentage);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG, "upload error");
                    }

                    @Override
                    public void onFinish() {
                        if (canUpdateProgressBarFromVideo) {
                            // On a finish after the first, the video share is set to its full
                            // value, (int) (100 * 0.98) = 98.
                            videoUploadPercentage = (int) (100 * videoPercentageMultiplier);
                            totalUploadPercentage = videoUploadPercentage + imageUploadPercentage;
                            uploadProgressPB.setProgress(totalUploadPercentage);
                        }
                        canUpdateProgressBarFromVideo = true;
                    }
                });
                String title;
                tempFile = null;
                // Writes the preview bitmap, if the video gave one, to a temporary JPEG at quality
                // 80 for the thumbnail part. If this throws, the file is deleted and no thumbnail
                // is sent.
                try {
                    if (videoPreview != null) {
                        tempFile = File.createTempFile("upload", ".jpg");

                        FileOutputStream outputStream = new FileOutputStream(tempFile);
                        videoPreview.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tempFile != null) {
                        tempFile.delete();
                        tempFile = null;
                    }
                } finally {
                    // With no preview, or no temp file created or written, thumbnail stays null
                    // and sendFile receives no thumbnail part.
                    if (tempFile != null) {
                        // Thumbnail body, built the same way as the video body but with the image
                        // flag and multiplier.
                        imageBody = new ProgressRequestBody(tempFile, new ProgressRequestBody.UploadCallbacks() {
                            @Override
                            public void onProgressUpdate(int percentage) {
                                if (canUpdateProgressBarFromImage) {
                                    imageUploadPercentage = (int) (percentage * imagePercentageMultiplier);
                                    totalUploadPercentage = videoUploadPercentage + imageUploadPercentage;
                                    uploadProgressPB.setProgress(totalUploadPercentage);
                                }
                            }

                            @Override
                            public void onError() {
                                Log.d(TAG, "upload error");
                            }

                            @Override
                            public void onFinish() {
                                if (canUpdateProgressBarFromImage) {
                                    imageUploadPercentage = (int) (100 * imagePercentageMultiplier);
                                    totalUploadPercentage = videoUploadPercentage + imageUploadPercentage;
                                    uploadProgressPB.setProgress(totalUploadPercentage);
                                }
                                canUpdateProgressBarFromImage = true;
                            }
                        });
                        thumbnail = MultipartBody.Part.createFormData("asset_thumbnail", tempFile.getName(), imageBody);
                    }
                    // The title field is sent as typed, without trimming.
                    if (videoTitleET.getText().toString().isEmpty()) {
                        title = textViewVideoSelected.getText().toString();
                    } else {
                        title = videoTitleET.getText().toString();
                    }
                    // The server receives the video under asset_file and the thumbnail under
                    // asset_thumbnail, each with its file name; title and token go as plain text.
                    video = MultipartBody.Part.createFormData("asset_file", uploadFile.getName(), fileBody);
                    RequestBody name = RequestBody.create(MediaType.parse("text/plain"), title);
                    // The fixed project token is sent as a plain-text form field beside the file parts.
                    RequestBody projectToken = RequestBody.create(MediaType.parse("text/plain"), "5ac62a8225e1b");
                    // The answer returns through this fragment's UploadRequestsCallback methods;
                    // thumbnail may be null here.
                    UploadRequests.sendFile(this, UserManager.getUser().getUserToken(), projectToken, video, name, thumbnail);
                    // Disabling the checkbox stops onCheckedChanged from re-enabling the form
                    // while the request runs.
                    agreeWithConditionsCB.setEnabled(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_title", title);
                    // Logs the event when the request is handed off, before any answer from the
                    // server.
                    mActivityCallbacks.getFirebase().logEvent("upload", bundle);
                }
                break;
            }
            case R.id.upload_more_bt:
                // Rebuilds the form for another upload; see toggleViews.
                toggleViews(true);
                break;

            case R.id.preview_play_bt:
                previewVideoOnPlayer();
                break;
        }
    }

    /**
     * Opens PlayerActivity in upload-preview, non-live mode on the local file path; does nothing
     * when no file is selected.
     */
    private void previewVideoOnPlayer() {
        if (uploadFile == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra(PlayerActivity.INTENT_PREVIEW_PATH, uploadFile.getPath());
        intent.putExtra(PlayerActivity.INTENT_IS_UPLOAD_PREVIEW, true);
        intent.putExtra(PlayerActivity.INTENT_IS_LIVE, false);
        startActivity(intent);
    }

    /**
     * Scales the source by the larger of the two ratios so it covers the target, centers it, and
     * lets the overflow fall outside. Example: 1080x1920 to 640x360 gives scale max(0.593, 0.1875)
     * = 0.593, a 640x1138 image at top -389, so the middle band is kept.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        //Compute the scaling ratio
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);
        //Compute the new image dimensions
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        //Compute the layout
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        //create the bitmap
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }

    /**
     * With true, shows the form again and rebuilds this fragment's view; with false, shows the
     * completion panel and clears the picked video, title and checkbox.
     */
    private void toggleViews(boolean uploadmore) {
        if (uploadmore) {
            uploadCompleteContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Detaching and then re-attaching the fragment in R.id.container recreates its view,
            // so the form returns in its layout's default state. commitAllowingStateLoss lets this
            // run even after state was saved.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().attach(fragment).commitAllowingStateLoss();
        } else {
            scrollView.setVisibility(View.GONE);
            uploadCompleteContainer.setVisibility(View.VISIBLE);
            playPreviewBT.setVisibility(View.INVISIBLE);
            uploadProgressPB.setVisibility(View.INVISIBLE);
            // Clearing uploadFile also makes the preview button and upload checks treat the form
            // as having no video.
            videoTitleET.setText("");
            textViewVideoSelected.setText("");
            uploadBT.setEnabled(true);
            selectedVideoUri = null;
            uploadFile = null;
            uploadVideoPreview.setImageResource(R.drawable.placeholder_video_list);
            agreeWithConditionsCB.setChecked(false);
        }
    }

    private void checkPermissions() {
        // Runtime permissions exist only from API 23. Below that they are granted at install, so
        // the check in onClick already passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[1];
            permission[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            requestPermissions(permission, PERMISSION_REQUEST);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // Granted: open the popup that the select button would have shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galleryPopup = PopupUtil.showGalleryPopUp(getActivity(), this);
            } else {
                // When the system would show no rationale, as after the user chose not to be asked
                // again, the app's settings page is the only place left to grant it.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, PERMISSION_REQUEST);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or recording is not taken, even when it carries data.
        if ((requestCode == CAMERA_REQUEST || requestCode == GALLERY_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // FileUtils resolves the returned Uri to a File; when it cannot, the popup is
                // closed and nothing is shown.
                selectedVideoUri = data.getData();
                uploadFile = FileUtils.getFile(getActivity(), selectedVideoUri);
                if (uploadFile == null) {
                    galleryPopup.dismiss();
                    return;
                }
                // Size in MiB. Files above 50 MiB (52,428,800 bytes) are rejected, and, as for
                // an unreadable pick, no file is left to upload.
                float fileSize = ((float) uploadFile.length()) / 1024 / 1024;
                if (fileSize > 50) {
                    App.toastShort(App.getInstance().getString(R.string.file_size_error));
                    uploadFile = null;
                    galleryPopup.dismiss();
                    return;
                }

                // Cleared first so a previous video's frame is not kept when this one yields none.
                videoPreview = null;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(uploadFile.getPath());
                // OPTION_CLOSEST takes the frame nearest the given time, not just the nearest sync
                // frame.
                videoPreview = mediaMetadataRetriever.getFrameAtTime(VIDEO_PREVIEW_TIME, MediaMetadataRetriever.OPTION_CLOSEST);
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    // Declared since API 29; the frame is already taken.
                }
                // Fixed 640x360 (16:9) preview. The same bitmap is later compressed as the upload
                // thumbnail; a video with no frame to take has neither.
                if (videoPreview != null) {
                    videoPreview = scaleCenterCrop(videoPreview, 640, 360);
                }

                playPreviewBT.setVisibility(View.VISIBLE);
                // A null preview clears the image view.
                uploadVideoPreview.setImageBitmap(videoPreview);
                textViewVideoSelected.setText(uploadFile.getName());
            }
        }
        // Runs for any result that reaches here, including cancelled picks, whenever a popup
        // exists.
        if (galleryPopup != null) {
            galleryPopup.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Moving focus to the checkbox takes it off the edit texts before they may be disabled.
        compoundButton.requestFocus();
        setEnabled(isChecked);
    }

    /**
     * Turns every form input and both action buttons on or off together; the conditions checkbox
     * drives it.
     */
    private void setEnabled(boolean enabled) {
        yourNameET.setEnabled(enabled);
        yourNameTIL.setEnabled(enabled);
        videoTitleET.setEnabled(enabled);
        videoTitleTIL.setEnabled(enabled);
        uploadBT.setEnabled(enabled);
        fabSelectVideo.setEnabled(enabled);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the activity's search item and adds the no_icon menu in its place.
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.no_icon, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocks the side menu that onResume locked while this screen is shown.
        mActivityCallbacks.setSideMenuLock(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches the select button to the checkbox, which may have been restored as checked.
        fabSelectVideo.setEnabled(agreeWithConditionsCB.isChecked());
        mActivityCallbacks.setSideMenuLock(true);
        mActivityCallbacks.setActionBarTitle(getString(R.string.user_uploads));
        mActivityCallbacks.displayBackButton(true);
    }

    @Override
    public void onGlobalFocusChanged(final View oldFocus, View newFocus) {
        // When focus lands on any TextInputEditText, scrolls after 200 ms to 50 px above the name
        // field if it has focus, otherwise to 50 px above the title field.
        if (newFocus instanceof TextInputEditText) {
            if (yourNameET.hasFocus()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, (int) (yourNameTIL.getY() - 50));
                    }
                }, 200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, (int) (videoTitleTIL.getY() - 50));
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onGalleryClick(boolean camera) {
        if (camera) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } else {
            Intent gallery = new Intent(Intent.ACTION_PICK);
            gallery.setType("video/*");
            Intent openWith = Intent.createChooser(gallery, getString(R.string.upload_select_video));
            startActivityForResult(openWith, GALLERY_REQUEST);
        }
    }

    @Override
    public void onUploadSuccess(String message) {
        // The temp thumbnail is no longer needed once the server has answered.
        if (tempFile != null) {
            tempFile.delete();
        }
        App.toastShort(App.getInstance().getString(R.string.upload_completed));
        toggleViews(false);
        agreeWithConditionsCB.setEnabled(true);
    }

    @Override
    public void onUploadFailed(com.brinerix.av.objects.Error error) {
        if (tempFile != null) {
            tempFile.delete();
        }
        // The temp file is deleted before this check, so it goes even when the fragment has left
        // its activity; the views are then left untouched.
        if (getActivity() == null) {
            return;
        }
        if (error != null) {
            // Only for a logged-in user, a token refresh is started through the error object,
            // reporting back to this fragment.
            if (UserManager.isUserLoggedIn())
                error.sendRefresh(this);
        }
        App.toastShort(App.getInstance().getString(R.string.error_uploading_file));
        // Clears the bar and re-enables the form and checkbox so the user can retry with the same
        // video.
        uploadProgressPB.setProgress(0);
        setEnabled(true);
        agreeWithConditionsCB.setEnabled(true);
    }

    @Override
    public void onRefreshSuccess() {
    }

    @Override
    public void onRefreshFailed() {
    }

    @Override
    public void onLogoutSuccess() {
    }

}
