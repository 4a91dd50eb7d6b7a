/*
 * Runs one document or face capture step: it reads a capture request from the launching intent or
 * from saved state, opens a camera, liveness or face-capture screen, and sends the returned bitmap
 * through cropping to the injected presenter. Most branches depend on the card type held in the
 * shared AppState, which onCreate sets from the request and which the presenter, the dialogs and
 * the uploads also read. A document image travels from the camera launcher to onImageCaptured,
 * then to CropTask, back to the UI thread in postScanResult, and on to processCapturedImage and
 * the presenter. Failed detections go through onDocumentNotDetected to retry dialogs, whose button
 * choices return through onProfileError and onProfileFailed. finishWithResult maps the shared
 * authentication result to a verdict, adds extras for each card type to the result intent and
 * finishes the activity.
 */
package com.calvirel.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.auth.ImageResult;

import com.bumptech.glide.Glide;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.norrilin.acuantcamera.camera.NorrilinCameraActivity;
import com.calvirel.norrilin.acuantcamera.camera.CameraConfig;
import com.calvirel.norrilin.acuantfacecapture.FaceCaptureActivity;
import com.calvirel.norrilin.hgliveness.FacialLivenessActivity;
import com.calvirel.app.AppState;
import com.calvirel.binding.NorrilinCaptureBinding;
import com.calvirel.binding.PickerHeaderBinding;
import com.calvirel.capture.DocumentCapturePresenter;
import com.calvirel.config.CaptureRequest2;
import com.calvirel.q1.capture.ReportCodec;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.DocumentByteStore;
import com.calvirel.data.model.DocumentMode;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.extras.ExtraKeys;
import com.calvirel.helpers.RxUtils;
import com.calvirel.image.ScanState;
import com.calvirel.model2.CardUserDetails;
import com.calvirel.model2.DocumentType;
import com.calvirel.q1.crop.CropTask;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.CardReviewFragment;
import com.calvirel.ui.fragment.StatusListener;
import com.calvirel.upload.ModuleStateCallback;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CardUploadTask;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.PermissionUtils;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

/**
 * Implements the presenter, status, module, timeout, click and profile callbacks itself, so the
 * presenter and each AlertDialogHelper dialog report back to this same instance.
 */
public class NorrilinCaptureActivity extends BaseActivity implements DocumentCapturePresenter.CaptureCallback,
        StatusListener, ModuleStateCallback, TimeoutListener, View.OnClickListener, ProfileLoadListener {
    /**
     * Set to null in onDestroy, and postScanResult checks for that null, so work that arrives
     * after destruction is dropped rather than touching views.
     */
    public NorrilinCaptureBinding binding;
    public PickerHeaderBinding toolbarBinding;
    /**
     * True only between onResume and onPause. onFailure, onComplete and setLoading check it before
     * changing fragments, so no fragment transaction runs while the activity is paused.
     */
    public boolean isResumed = false;
    /**
     * Set in onCreate and cleared in onDestroy. The liveness and face-capture result handlers read
     * it to tell whether an alert can still be shown.
     */
    private static NorrilinCaptureActivity instance;
    @Inject
    DocumentCapturePresenter presenter;
    @Inject
    CacheRepository captureApi;
    private io.reactivex.disposables.CompositeDisposable disposable;
    /**
     * Stays null until onCreate finds the "key_config" extra. onStop, onDestroy and setLoading
     * each check it before use.
     */
    private CaptureRequest2 captureConfig = null;
    /**
     * Chooses between the front and back paths for card type 0. It is written to and restored from
     * saved state, and onFailure forces it to true so that the next capture counts as the back
     * side.
     */
    public boolean backSide;
    /**
     * No code in this class assigns it, so it keeps the default false and CropTask always receives
     * true.
     */
    private boolean skipCrop;

    /**
     * The same code is used when requesting the permission in requestCameraPermission and when
     * matching the answer in onRequestPermissionsResult.
     */
    final int cameraRequestCode = 231;
    /**
     * Registered as a field initializer, because AndroidX requires registerForActivityResult
     * before the activity reaches STARTED. Any result code other than RESULT_OK, including a
     * cancel, closes this activity.
     */
    ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                // Clears the report before the new image is processed, then hands over the bitmap
                // that the camera screen left in ScanState.
                ReportCodec.INSTANCE.setReport("");
                onImageCaptured(ScanState.Companion.getBitmap());
            } else
                finish();
        }
    });

    /**
     * On RESULT_OK it counts the capture and hands the bitmap left in ReportCodec to the
     * presenter. RESULT_CANCELED finishes the activity, and any other code is ignored.
     */
    ActivityResultLauncher<Intent> livenessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
                app_state.setCaptureCount(app_state.getCaptureCount() + 1);
                Bitmap imageBitmap = ReportCodec.INSTANCE.getBitmap();
                if (imageBitmap != null) {
                    // Uses the card type from AppState, while the face-capture handler uses the
                    // request's capture type. onCreate copies one into the other, so both start
                    // out equal.
                    presenter.onImageReceived(NorrilinCaptureActivity.this, app_state.getCardType(), imageBitmap, false);
                    presenter.completeBackStream();
                } else {
                    // Skips the alert once the activity is gone or closing. This activity is the
                    // dialog's listener, and its onProfileError finishes on
                    // LIVE_FACE_NOT_DETECTED.
                    if (getInstance() == null || getInstance().isFinishing() || getInstance().isDestroyed())
                        return;
                    AlertDialogHelper.showAlert(NorrilinCaptureActivity.this, ErrorType.LIVE_FACE_NOT_DETECTED, "", AppUtils.getLocalizedString("idpal_live_face_not_detected"), NorrilinCaptureActivity.this);
                }
            } else if (result.getResultCode() == RESULT_CANCELED) {
                finish();
            }
        }
    });

    /**
     * Handles results the same way as the liveness launcher, and also logs a passive face
     * detection step before the bitmap is checked.
     */
    ActivityResultLauncher<Intent> faceCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
                app_state.setCaptureCount(app_state.getCaptureCount() + 1);
                Bitmap imageBitmap = ReportCodec.INSTANCE.getBitmap();
                UploadService.logProcess(NorrilinCaptureActivity.this, "passive_live_face_detection");
                if (imageBitmap != null) {
                    presenter.onImageReceived(NorrilinCaptureActivity.this, captureConfig.getCaptureType(), imageBitmap, false);
                    presenter.completeBackStream();
                } else {
                    if (getInstance() == null || getInstance().isFinishing() || getInstance().isDestroyed())
                        return;
                    AlertDialogHelper.showAlert(NorrilinCaptureActivity.this, ErrorType.LIVE_FACE_NOT_DETECTED, "", AppUtils.getLocalizedString("idpal_live_face_not_detected"), NorrilinCaptureActivity.this);
                }
            } else if (result.getResultCode() == RESULT_CANCELED) {
                finish();
            }
        }
    });

    public NorrilinCaptureActivity() {
    }

    /**
     * Public method to open a capture activity.
     *
     * @param activity - Caller Activity
     */
    public static void start(FragmentActivity activity, CaptureRequest2 config) {
        // The "key_config" extra is the one onCreate reads. Any exception while starting the
        // activity is recorded instead of being thrown to the caller.
        try {
            Intent intent = new Intent(activity, NorrilinCaptureActivity.class);
            intent.putExtra("key_config", config);
            activity.startActivityForResult(intent, 1563);
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before presenter.setCallback below, or presenter would still be
        // null.
        getAppComponent().inject(this);
        binding = NorrilinCaptureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // showProgress only makes the toolbar visible, so the toolbar shows while the step sets
        // up.
        showProgress();
        toolbarBinding = binding.headerBinding;
        toolbarBinding.clBack.setOnClickListener(this);


        presenter.setCallback(this);
        instance = this;

        ViewGroup.LayoutParams params = binding.toolbar.getLayoutParams();
        // Heights are fractions of the screen height: at 2000 px the toolbar gets 132 px, viewTop
        // 46 px, and the back and main containers 64 px each. At a width of 1080 px the back icon
        // gets 31 px and the label guideline 30 px, because the int cast truncates.
        params.height = (int) ((AppState.AppStateAccessor.getScreenHeight()) * 0.066);
        binding.toolbar.setLayoutParams(params);

        ViewGroup.LayoutParams viewTopParams = toolbarBinding.viewTop.getLayoutParams();
        viewTopParams.height = (int) ((AppState.AppStateAccessor.getScreenHeight()) * 0.023);
        toolbarBinding.viewTop.setLayoutParams(viewTopParams);

        //Back label container
        ViewGroup.LayoutParams backParams = toolbarBinding.clBack.getLayoutParams();
        backParams.height = (int) ((AppState.AppStateAccessor.getScreenHeight()) * 0.032);
        toolbarBinding.clBack.setLayoutParams(backParams);

        ViewGroup.LayoutParams mainParams = toolbarBinding.clMain.getLayoutParams();
        mainParams.height = (int) ((AppState.AppStateAccessor.getScreenHeight()) * 0.032);
        toolbarBinding.clMain.setLayoutParams(mainParams);

        //Back icon
        ViewGroup.LayoutParams arrowParams = toolbarBinding.ivBack.getLayoutParams();
        arrowParams.width = (int) ((AppState.AppStateAccessor.getScreenWidth()) * 0.029);
        toolbarBinding.ivBack.setLayoutParams(arrowParams);

        //Back label
        ViewGroup.LayoutParams guideline = toolbarBinding.guidelineBackLabel.getLayoutParams();
        guideline.width = (int) ((AppState.AppStateAccessor.getScreenWidth()) * 0.028);
        toolbarBinding.guidelineBackLabel.setLayoutParams(guideline);

        toolbarBinding.tvBack.setText(AppUtils.getLocalizedString("idpal_back"));
        // The colour is applied only when the theme string is non-empty. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (AppState.AppStateAccessor.getThemeColor() != null && !AppState.AppStateAccessor.getThemeColor().isEmpty()) {
            toolbarBinding.tvBack.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.AppStateAccessor.getThemeColor())));
            toolbarBinding.ivBack.setColorFilter(Color.parseColor(AppState.AppStateAccessor.getThemeColor()));
        }

        // After recreation the saved state takes priority over the intent extras. Both hold the
        // request under "key_config".
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            captureConfig = (CaptureRequest2) bundle.getSerializable("key_config");
            // A saved back-side flag overrides the request. If none was saved, the request's own
            // isBackSide value is used.
            backSide = savedInstanceState != null
                    ? savedInstanceState.getBoolean("key_is_back_side", captureConfig.isBackSide())
                    : captureConfig.isBackSide();
            // The request's capture type is the card type this capture and its upload read.
            AppState.AppStateAccessor.setCardType(captureConfig.getCaptureType());
        }
        // For card type 0 with no front side captured yet, the old ScanResultStore result is
        // cleared. Card type 2 starts passport capture and clears the ImageStore result when no
        // back image is set or a result is pending.
        if (captureConfig != null) {
            presenter.startCaptureWithFlags(AppState.AppStateAccessor.getCardType(), true, false);
            if (AppState.AppStateAccessor.getCardType() == 0 && !AppState.AppStateAccessor.isFrontSideCaptured()) {
                ScanResultStore.INSTANCE.setCaptureResult(null);
            }
            if (AppState.AppStateAccessor.getCardType() == 2) {
                presenter.startPassportCapture(AppState.AppStateAccessor.getCardType());
                if (!AppState.AppStateAccessor.isBackImageSet()) {
                    ImageStore.INSTANCE.setCaptureResult(null);
                }
                if (AppState.AppStateAccessor.isResultPending()) {
                    ImageStore.INSTANCE.setCaptureResult(null);
                }
            }
        }

        // Camera permission request
        if (savedInstanceState == null) {
            // Only runs on first creation, so a recreated activity does not prompt again or reopen
            // the camera.
            requestCameraPermission();
        }
        // Size the loading gif relative to the screen height
        adjustPreviewHeight();
    }

    private void requestCameraPermission() {
        // When permission is already granted the camera opens at once. Otherwise the answer
        // arrives in onRequestPermissionsResult, which calls this method again on a grant.
        if (!PermissionUtils.Companion.hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.Companion.requestPermission(this, Manifest.permission.CAMERA, cameraRequestCode);
        } else {
            openCamera();
        }
    }

    // Document types: 0 driving licence, 2 passport, 3 facial recognition, 5 non-technical document
    private void finishWithResult(boolean isRetry) {
        // Marks authentication as no longer in progress and maps the shared result string to a
        // verdict and status. "Passed" gives PASS and Success, "Failed" or "Attention" give ALERT
        // and Failed, and "Unknown" gives FLAG and Failed. Any other string leaves the verdict and
        // status as they were.
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        app_state.setIsAuthInProgress(false);
        Intent data = new Intent();
        String result = app_state.getAuthResult();
        String liveness = "";
        data.putExtra("Authentication_result", result);
        // The null check matters because a Java switch on a null String throws
        // NullPointerException.
        if (result != null && !TextUtils.isEmpty(result)) {
            switch (result) {
                case "Passed":
                    app_state.setVerdict("PASS");
                    app_state.setStatusMessage("Success");
                    break;
                case "Failed":
                case "Attention":
                    app_state.setVerdict("ALERT");
                    app_state.setStatusMessage("Failed");
                    break;
                case "Unknown":
                    app_state.setVerdict("FLAG");
                    app_state.setStatusMessage("Failed");
                    break;
            }
        }

        if (app_state.isResultPending()) {
            app_state.setResultPending(false);
        }

        // Runs only when liveness is enabled. For "licence", "passport" or "both" the extra is
        // Passed if CapturedDataStore is active and Failed otherwise. For the string "null" the
        // extra is Failed, but the local value becomes NOCHECKS, and that local value is what gets
        // uploaded.
        String docKey = getDocumentTypeKey();
        if (docKey != null && app_state.isLivenessEnabled()) {
            switch (docKey) {
                case "licence":
                case "passport":
                case "both":
                    if (!CapturedDataStore.INSTANCE.isActive()) {
                        data.putExtra("liveness_result", "Failed");
                        liveness = "Failed";
                    } else {
                        data.putExtra("liveness_result", "Passed");
                        liveness = "Passed";
                    }
                    break;
                case "null":
                    data.putExtra("liveness_result", "Failed");
                    liveness = "NOCHECKS";
                    break;
            }
        }
        // getDocumentTypeKey returns only the four strings handled above, so liveness is always
        // set by the time this upload runs.
        if (app_state.isUploadEnabled() && app_state.isLivenessEnabled()) {
            ScanSession.getInstance().uploadDocument("liveness", liveness, "Success", app_state.getDocumentId(), null, app_state.getImageMap(), app_state.isFullFrame());
        }

        // Every card type extra carries isRetry. Error code 16 chooses the incorrect-document key
        // and resets the code to -1, so the next passport finish uses the processing key again.
        if (app_state.getCardType() == 0) {
            data.putExtra("key_driver_license_processing", isRetry);
            app_state.setLicenseProcessing(false);
            captureApi.setPassportFacialMatch(false);
        } else if (app_state.getCardType() == 2) {
            if (app_state.getErrorCode() == 16) {
                app_state.setErrorCode(-1);
                data.putExtra("key_passport_incorrect_document", isRetry);
            } else
                data.putExtra("key_passport_processing", isRetry);
        } else if (app_state.getCardType() == 3) {
            data.putExtra("key_facial_recognition", isRetry);
        } else if (app_state.getCardType() == 5) {
            data.putExtra("key_non_technical", isRetry);
        }

        // setResult must come before finish for the caller to receive the data. finish only
        // schedules the close, so the cleanup below still runs.
        setResult(RESULT_OK, data);
        finish();


        // Once the result is set, the liveness capture data is cleared for types 0 and 2. Type 2
        // also passes the authentication result to captureApi.setAddress2.
        switch (app_state.getCardType()) {
            case 0:
                if (app_state.isLivenessEnabled()) {
                    CapturedDataStore.INSTANCE.setActive(false);
                    CapturedDataStore.INSTANCE.setData(null);
                }
                break;

            case 2:
                captureApi.setAddress2(app_state.getAuthResult());
                if (app_state.isLivenessEnabled()) {
                    CapturedDataStore.INSTANCE.setActive(false);
                    CapturedDataStore.INSTANCE.setData(null);
                }
                break;
        }
    }

    public static NorrilinCaptureActivity getInstance() {
        // Returns null before onCreate and after onDestroy.
        return instance;
    }

    /**
     * A missing result, or one whose image is null, takes the same path as a camera capture with
     * no bitmap.
     */
    private void handleScanResult(ImageResult result) {
        // A non-null image is stored in ScanState so that processCapturedImage can read the
        // processed bitmap and crop size from it. onHideProgress shows the toolbar again, so this
        // branch ends with the toolbar visible and the loading views hidden.
        if (result != null && result.image != null) {
            ScanState.Companion.setResult(result);
            processCapturedImage(result.image);
        } else {
            showProgress();
            onHideProgress();
            onDocumentNotDetected();
        }
    }

    private void postScanResult(ImageResult result, boolean isSync) {
        // The CropTask callback can arrive on a worker thread, so the result moves to the UI
        // thread. It is dropped if the binding was cleared or the activity destroyed in the
        // meantime.
        runOnUiThread(
                () -> {
                    if (binding == null || isDestroyed())
                        return;
                    handleScanResult(result);
                });
    }

    private void showDefaultFragment() {
        // Shows the non-review fragment. Only onShowHint reaches it, for every card type except 3.
        showFragment(false);
    }

    private void showFragment(boolean isReview) {
        // Makes the container visible again, since onFailure and setLoading leave it INVISIBLE,
        // and swaps in a CardReviewFragment for the current card type.
        binding.containerLayout.setVisibility(View.VISIBLE);
        getNavigator().replaceFragment(CardReviewFragment.newInstance(AppState.AppStateAccessor.getCardType(), isReview));
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_norrilin_capture_fl_container;
    }

    private void saveCapturedImage(Bitmap bitmap) {
        // Only onImageCaptured calls this, for card type 5. It resets the image map so that only
        // frontImage holds a bitmap, uploads it with NOCHECKS when uploads are on, and stores the
        // JPEG bytes under the current document mode.
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        //Set image
        app_state.getImageMap().put("frontImage", bitmap);
        app_state.getImageMap().put("frontCropImage", null);
        app_state.getImageMap().put("backImage", null);
        app_state.getImageMap().put("backCropImage", null);
        app_state.getImageMap().put("signatureImage", null);
        app_state.getImageMap().put("faceImage", null);
        if (app_state.isUploadEnabled()) {
            // The elapsed time is cast to int, so any fractional part is truncated.
            ScanSession.getInstance().uploadDocument(app_state.getDocumentName(), "NOCHECKS", "Success", (int) app_state.getElapsedTime(), null, app_state.getImageMap(), false);
        }
        byte[] byteArray = AppUtils.compressToJpeg(bitmap);
        if (app_state.getDocumentMode() == DocumentMode.PAPER_LICENSE) {
            DocumentByteStore.ResultCache.INSTANCE.setResultBytes(byteArray);
        } else if (app_state.getDocumentMode() == DocumentMode.POST_ADDITIONAL) {
            int page = app_state.getPageIndex();
            int size = app_state.getPageTotal();
            // With page index 1 of 3 the continue flag is computed. At index 3 of 3 the page index
            // goes back to 0 and captureApi's attempts-left count is set to 0.
            if (page < size) {
                // Capture continues if any of three conditions holds: screen index 0, capture mode
                // 1, or a retry count of 0.
                app_state.setContinueCapture(app_state.getScreenIndex() == 0 || app_state.getCaptureMode() == 1 || app_state.getRetryCount() == 0);
            } else {
                app_state.setPageIndex(0);
                captureApi.setAttemptsLeft(0);
            }
            DocumentByteStore.PictureCache.INSTANCE.getPictureCache().put(DocumentType.ADDITIONAL_DOCUMENT.getTypeName(), byteArray);
        } else {
            DocumentByteStore.INSTANCE.setImageBytes(byteArray);
        }
    }

    private void launchLivenessCheck() {
        // The result comes back in livenessLauncher's callback.
        livenessLauncher.launch(new Intent(this, FacialLivenessActivity.class));
    }

    private void launchFaceCapture() {
        // The result comes back in faceCaptureLauncher's callback.
        faceCaptureLauncher.launch(new Intent(this, FaceCaptureActivity.class));
    }

    private void adjustPreviewHeight() {
        ViewGroup.LayoutParams params = binding.documentGif.getLayoutParams();
        // Makes the loading gif 0.227 of the screen height, so a 2000 px screen gives 454 px.
        params.height = (int) ((AppState.AppStateAccessor.getScreenHeight()) * 0.227);
        binding.documentGif.setLayoutParams(params);
    }

    public void onImageCaptured(Bitmap bitmap) {
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // Each call counts one attempt. With a maximum of 3, the third call sets the max-reached
        // flag, and every later call keeps it set.
        app_state.setCaptureAttempts(app_state.getCaptureAttempts() + 1);
        app_state.setMaxReached(app_state.getCaptureAttempts() >= app_state.getMaxCaptures());
        // Per-side counters apply only to card types 2 and 0. For type 0 the current backSide
        // value decides whether the front or the back counter goes up.
        if (app_state.getCardType() == 2) {
            app_state.setPassportCount(app_state.getPassportCount() + 1);
        } else if (app_state.getCardType() == 0) {
            if (!backSide) {
                app_state.setFrontCount(app_state.getFrontCount() + 1);
            } else {
                app_state.setBackCount(app_state.getBackCount() + 1);
            }
        }
        // A bitmap for any type except 5 goes to cropping. A type 5 bitmap is saved and finished
        // as a retry without cropping. A null bitmap is treated as no document detected.
        if (bitmap != null && app_state.getCardType() != 5) {
            hideProgress();
            app_state.setCaptureInProgress(false);
            onShowPreview();
            // Running on THREAD_POOL_EXECUTOR lets the crop work run off the main thread and in
            // parallel with other AsyncTasks. The result returns through postScanResult.
            new CropTask(bitmap, !skipCrop, this::postScanResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
        } else if (bitmap != null && app_state.getCardType() == 5) {
            saveCapturedImage(bitmap);
            finishWithResult(true);
        } else {
            onHideProgress();
            onDocumentNotDetected();
        }
    }

    public void processCapturedImage(Bitmap bitmap) {
        // onHideProgress followed by showProgress clears the loading views and leaves the toolbar
        // visible while the presenter works.
        onHideProgress();
        showProgress();
        if (AppState.AppStateAccessor.getCardType() == 2) {
            // Passes the ScanState bitmap to processCapturedBitmap and the result image to
            // onImageReceived. The last flag of processCapturedBitmap is true only for the back
            // side of type 0.
            presenter.processCapturedBitmap(this, AppState.AppStateAccessor.getCardType(), ScanState.Companion.getBitmap(), false);
            presenter.onImageReceived(this, AppState.AppStateAccessor.getCardType(), bitmap, false);
            // For a passport there is no back side, so the back and signature entries and the back
            // crop size are cleared.
            AppState.AppStateAccessor.getImageMap().put("backImage", null);
            AppState.AppStateAccessor.getImageMap().put("backCropImage", null);
            AppState.AppStateAccessor.getImageMap().put("signatureImage", null);
            AppState.AppStateAccessor.getImageMap().put("frontImage", ScanState.Companion.getBitmap());
            AppState.AppStateAccessor.setFrontCropHeight(ScanState.Companion.getCropHeight());
            AppState.AppStateAccessor.setFrontCropWidth(ScanState.Companion.getCropWidth());
            AppState.AppStateAccessor.setBackCropWidth(0);
            AppState.AppStateAccessor.setBackCropHeight(0);
        } else if (AppState.AppStateAccessor.getCardType() == 0) {
            // Saving the front also zeroes the back crop size and marks the front as saved. Saving
            // the back records only the back crop size. Card types other than 0 and 2 do nothing
            // here beyond the UI reset.
            if (!backSide) {
                AppState.AppStateAccessor.getImageMap().put("frontImage", ScanState.Companion.getBitmap());
                presenter.processCapturedBitmap(this, AppState.AppStateAccessor.getCardType(), ScanState.Companion.getBitmap(), false);
                presenter.onImageReceived(this, AppState.AppStateAccessor.getCardType(), bitmap, true);
                AppState.AppStateAccessor.setFrontCropHeight(ScanState.Companion.getCropHeight());
                AppState.AppStateAccessor.setFrontCropWidth(ScanState.Companion.getCropWidth());
                AppState.AppStateAccessor.setBackCropWidth(0);
                AppState.AppStateAccessor.setBackCropHeight(0);
                AppState.AppStateAccessor.setFrontSaved(true);
            } else {
                AppState.AppStateAccessor.getImageMap().put("backImage", ScanState.Companion.getBitmap());
                presenter.processCapturedBitmap(this, AppState.AppStateAccessor.getCardType(), ScanState.Companion.getBitmap(), true);
                presenter.onImageReceived(this, AppState.AppStateAccessor.getCardType(), bitmap, false);
                AppState.AppStateAccessor.setBackCropHeight(ScanState.Companion.getCropHeight());
                AppState.AppStateAccessor.setBackCropWidth(ScanState.Companion.getCropWidth());
            }
        }
    }

    public void onDocumentNotDetected() {
        UploadService.logProcess(this, "document_not_detected");
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;

        // Takes the final path only when both the retry and the timeout limits are reached. A
        // front side of type 0 goes to onFailure, which reopens the camera as the back side. A
        // back side or a passport marks its store as loaded, which getDocumentTypeKey later reads,
        // and finishes as a retry.
        if (app_state.isRetryLimitReached() && app_state.isTimeoutLimitReached()) {
            UploadService.logProcess(this, "document_capture_count_maximum_reached");
            if (app_state.getCardType() == 0) {
                if (!backSide) {
                    app_state.setFrontSaved(false);
                    onFailure();
                } else {
                    ImageStore.INSTANCE.setLoaded(true);
                    finishWithResult(true);
                }
            } else if (app_state.getCardType() == 2) {
                ScanResultStore.INSTANCE.setLoaded(true);
                finishWithResult(true);
            }
        } else {
            // Below the limits, the capture is released and a retry dialog is shown.
            app_state.setRetryAttempt(1);
            releaseCapture();
            onShowNextStep();
        }
    }

    public void openCamera() {
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // Resets the retry attempt on every camera open. For card type 3, face capture mode 1
        // opens face capture, and any other mode opens the liveness check.
        app_state.setRetryAttempt(0);
        if (app_state.getCardType() == 3) {
            if (app_state.getFaceCaptureMode() == 1) {
                launchFaceCapture();
            } else {
                launchLivenessCheck();
            }
        } else {
            if (app_state.getCardType() == 5) {
                if (app_state.getDocumentSubType() != null) {
                    if (app_state.getDocumentSubType().equalsIgnoreCase("ProofOfAddress"))
                        UploadService.logProcess(this, "poa_camera_opened");
                    else if (app_state.getDocumentSubType().equalsIgnoreCase("AdditionalDocument"))
                        UploadService.logProcess(this, "additional_doc_camera_opened");
                }
            } else if (app_state.getCardType() == 0) {
                if (backSide)
                    UploadService.logProcess(this, "back_camera_opened");
                else
                    UploadService.logProcess(this, "front_camera_opened");
            } else if (app_state.getCardType() == 2)
                UploadService.logProcess(this, "passport_camera_opened");

            Intent intent = new Intent(this, NorrilinCameraActivity.class);

            // The camera screen gets the retake permission through CameraConfig and the current
            // side through "is_back_side". Its result returns through cameraLauncher.
            CameraConfig camera_config = new CameraConfig.ConfigBuilder().setRetakeAllowed(app_state.isRetakeAllowed()).build();

            intent.putExtra(ExtraKeys.cameraOptionsKey, camera_config);

            intent.putExtra("is_back_side", backSide);
            cameraLauncher.launch(intent);
        }
    }

    public void hideProgress() {
        // Only the toolbar's visibility changes here.
        binding.toolbar.setVisibility(View.GONE);
    }

    public void showProgress() {
        binding.toolbar.setVisibility(View.VISIBLE);
    }

    public void releaseCapture() {
        // onHideProgress touches binding views, so this must run while the binding is still set,
        // as it does in onDestroy.
        onHideProgress();
        RxUtils.dispose(disposable);
        presenter.disposeSubscriptions();
    }

    @Override
    public void onBackPressed() {
        CrashReporter.logMessage("NorrilinCaptureActivity onBackPressed");
        // Back is ignored while blocked. onStop sets the block for card type 3, and onDestroy
        // clears it.
        if (!AppState.AppStateAccessor.isBackBlocked()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.AppStateAccessor.setActivityVisible(true);
        isResumed = true;
    }

    @Override
    protected void onDestroy() {
        // releaseCapture runs before the binding is nulled, because it reaches binding views
        // through onHideProgress. Nulling instance and binding afterwards lets any callback still
        // pending bail out.
        CrashReporter.logMessage("NorrilinCaptureActivity onDestroy");
        isResumed = false;
        releaseCapture();
        super.onDestroy();
        // Reads the request's capture type, whereas onStop reads the card type from AppState.
        if (captureConfig != null && captureConfig.getCaptureType() == 3) {
            AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
            app_state.setBackBlocked(false);
            captureApi.setTermsAccepted(app_state.isTermsAccepted());
        }
        binding = null;
        instance = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both values under the keys that onCreate reads back.
        outState.putSerializable("key_config", captureConfig);
        outState.putBoolean("key_is_back_side", backSide);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.AppStateAccessor.setActivityVisible(false);
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blocks back for face recognition once the activity stops. The block lasts until
        // onDestroy clears it.
        if (captureConfig != null && AppState.AppStateAccessor.getCardType() == 3) {
            AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
            app_state.setBackBlocked(true);
            captureApi.setTermsAccepted(app_state.isTermsAccepted());
        }
    }

    @Override
    public void onFailure() {
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // Fragments are cleared only below the retry limit and while resumed. Then page 0 and
        // backSide true are set, and the camera reopens for the next side.
        if (!app_state.isRetryLimitReached() && isResumed) {
            getNavigator().clearFragments();
        }
        binding.containerLayout.setVisibility(View.INVISIBLE);
        presenter.reset();
        app_state.setPageNumber(0);
        backSide = true;
        app_state.setIsAuthInProgress(true);
        openCamera();
    }

    @Override
    public void onShowHint() {
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // Card type 3 retries through the presenter. All other types show the non-review fragment.
        if (app_state.getCardType() != 3) {
            showDefaultFragment();
        } else {
            presenter.retryCapture(app_state.getCardType());
        }
    }

    @Override
    public void onShowNextStep() {
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // When retake is allowed, the camera timeout alert is shown, and its buttons return as
        // CAMERA_TIMEOUT_ALERT in onProfileError or onProfileFailed. Otherwise a
        // document-not-detected alert is shown. Both are skipped while the activity is finishing
        // or destroyed.
        if (app_state.isRetakeAllowed()) {
            if (!NorrilinCaptureActivity.this.isFinishing() && !NorrilinCaptureActivity.this.isDestroyed()) {
                AlertDialogHelper.showAlert(this, ErrorType.CAMERA_TIMEOUT_ALERT, "", "", this);
            }
        } else {
            if (!NorrilinCaptureActivity.this.isFinishing() && !NorrilinCaptureActivity.this.isDestroyed()) {
                AlertDialogHelper.showIdCardErrorAlert(this, this, app_state.getCardType(), AppUtils.getLocalizedString("idpal_document_not_detected"), AppUtils.getLocalizedString("idpal_document_not_detected_try_again"),
                        AppUtils.getLocalizedString("idpal_try_again"), 0);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Dismissing finishes with isRetry false, while a retake finishes with true.
        finishWithResult(false);
    }

    @Override
    public void onRetake() {
        finishWithResult(true);
    }

    @Override
    public void onShowError(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public void onShowSuccess() {
        // Shows the review variant of the fragment.
        showFragment(true);
    }

    @Override
    public void onShowPreview() {
        hideProgress();
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        // Marks processing, shows the loading views and picks an animation by card type. Without
        // loading animation, or for types other than 0 and 2, the label is emptied and a circles
        // gif is shown at 0.134 of the height, so 2000 px gives 268 px.
        app_state.setProcessing(true);
        binding.documentGif.setVisibility(View.VISIBLE);
        binding.labelText.setVisibility(View.VISIBLE);
        binding.loadingTop.setVisibility(View.VISIBLE);
        binding.labelText.setText(AppUtils.getLocalizedString("idpal_please_wait_while_verify"));
        if (app_state.isLoadingAnimationEnabled() && app_state.getCardType() == 2) {
            adjustPreviewHeight();
            Glide.with(this).asGif().load(R.raw.idpal_loading_passport).into(binding.documentGif);
        } else if (app_state.isLoadingAnimationEnabled() && app_state.getCardType() == 0) {
            adjustPreviewHeight();
            Glide.with(this).asGif().load(R.raw.idpal_loading_dl).into(binding.documentGif);
        } else {
            binding.labelText.setText("");
            ViewGroup.LayoutParams params = binding.documentGif.getLayoutParams();
            params.height = (int) ((app_state.getScreenHeight()) * 0.134);
            binding.documentGif.setLayoutParams(params);
            Glide.with(this).asGif().load(R.raw.idpal_circles).into(binding.documentGif);
        }
    }

    @Override
    public void onComplete() {
        // The fragment is popped only when that is allowed. The presenter retry runs in every
        // case.
        if (!NorrilinCaptureActivity.this.isFinishing() && !NorrilinCaptureActivity.this.isDestroyed() && isResumed) {
            getNavigator().popFragment();
        }
        presenter.retryCapture(AppState.AppStateAccessor.getCardType());
    }

    @Override
    public void onStateChanged(boolean status, CardUserDetails userDetails) {
        // Both arguments are ignored, so any state change ends the step as a retry.
        onHideProgress();
        finishWithResult(true);
        finish();
    }

    @Override
    public void setBusy(boolean isBusy) {
        // The busy flag becomes finishWithResult's isRetry value.
        finishWithResult(isBusy);
    }

    @Override
    public void onProfileError(ErrorType errorType, String message) {

        // After a missed document the retry count resets. A back side reopens the camera through
        // onFailure, while a front side takes the back-press path, which does nothing while back
        // is blocked.
        if (errorType.equals(ErrorType.DOCUMENT_NOT_DETECTED)) {
            AppState.AppStateAccessor.setRetryAttempt(0);
            if (backSide)
                onFailure();
            else
                onBackPressed();
        } else if (errorType.equals(ErrorType.TIMEOUT)) {
            // A malformed timeout URL is recorded, and CardUploadTask is then given a null URL.
            URL url = null;
            try {
                url = new URL(AppState.AppStateAccessor.getTimeoutUrl());
            } catch (MalformedURLException e) {
                CrashReporter.recordException(e);
            }
            new CardUploadTask(AppState.AppStateAccessor.getCardType(), this, url, this, captureApi).execute();
        } else if (errorType.equals(ErrorType.LIVE_FACE_NOT_DETECTED)) {
            finish();
        } else if (errorType.equals(ErrorType.CAMERA_TIMEOUT_ALERT)) {
            // This is the manual-capture choice: it records the camera timeout, clears the manual
            // flag and closes the step.
            UploadService.logProcess(this, "Manual_Capture_Clicked");
            AppState.AppStateAccessor.setRetryAttempt(0);
            AppState.AppStateAccessor.setManualCapture(false);
            AppState.AppStateAccessor.setCameraTimedOut(true);
            finish();
        } else if (errorType.equals(ErrorType.ALERT_OPEN_SETTINGS)) {
            finish();
        }
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
        if (errorType.equals(ErrorType.CAMERA_TIMEOUT_ALERT)) {
            // Try again on a timeout calls setLoading with the value true for the front side and
            // false for the back side.
            UploadService.logProcess(this, "AutoCapture_TryAgain_Clicked");
            AppState.AppStateAccessor.setRetryAttempt(0);
            setLoading(!backSide);
        } else if (errorType.equals(ErrorType.ALERT_OPEN_SETTINGS)) {
            PermissionUtils.Companion.openAppSettings(this);
            finish();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The mode comes from the request when one exists and from AppState otherwise. With
        // isLoading false and any mode other than 2, the back and signature bytes are cleared and
        // onFailure recaptures. Otherwise mode 0 resets ImageStore, any other mode resets
        // ScanResultStore, and the camera reopens.
        binding.containerLayout.setVisibility(View.INVISIBLE);
        if (!NorrilinCaptureActivity.this.isFinishing() && !NorrilinCaptureActivity.this.isDestroyed() && isResumed) {
            getNavigator().clearFragments();
        }
        presenter.reset();
        int mode = captureConfig != null ? captureConfig.getCaptureType() : AppState.AppStateAccessor.getCardType();
        presenter.startCapture(mode, isLoading);
        if (!isLoading && mode != 2) {
            ImageStore.INSTANCE.setBackBytes(null);
            ImageStore.INSTANCE.setSignatureBytes(null);
            onFailure();
        } else {
            if (mode == 0)
                ImageStore.INSTANCE.reset();
            else
                ScanResultStore.INSTANCE.reset();
            openCamera();
        }
    }

    @Override
    public void onTimeout() {
        // Records the timeout, then shows a TIMEOUT alert, whose handling in onProfileError starts
        // a CardUploadTask.
        AppState.AppStateAccessor.setTimeoutState(1);
        if (!NorrilinCaptureActivity.this.isFinishing() && !NorrilinCaptureActivity.this.isDestroyed())
            AlertDialogHelper.showAlert(this, ErrorType.TIMEOUT, "uploadNorrilinDocument", "", this);
    }

    @Override
    public void onHideProgress() {
        // Undoes onShowPreview: the toolbar shows again, the processing and in-progress flags
        // clear, and the loading views are hidden.
        showProgress();
        AppState.AppStateAccessor app_state = AppState.AppStateAccessor;
        app_state.setProcessing(false);
        app_state.setCaptureInProgress(false);
        binding.documentGif.setVisibility(View.GONE);
        binding.labelText.setVisibility(View.GONE);
        binding.loadingTop.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back label container registers this listener, in onCreate.
        if (v.getId() == R.id.cl_back) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == cameraRequestCode) {
            // An empty grantResults array, as happens when the request is interrupted, counts as a
            // denial. On a grant the check runs again, now finds the permission and opens the
            // camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                // A permanent denial that has not been asked about opens the settings alert. Any
                // other denial clears the asked flag, passes it to captureApi, shows a toast on
                // the application context and closes the step.
                if (!AppState.AppStateAccessor.isPermissionAsked() && PermissionUtils.Companion.isPermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                    AlertDialogHelper.showAlert(this, ErrorType.ALERT_OPEN_SETTINGS, "", "", this);
                } else {
                    AppState.AppStateAccessor.setPermissionAsked(false);
                    captureApi.setFlashEnabled(AppState.AppStateAccessor.isPermissionAsked());
                    Toast.makeText(MyApplication.getInstance(), AppUtils.getLocalizedString("idpal_camera_permission_denied"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    public String getDocumentTypeKey() {
        // Both stores loaded gives "both", only ImageStore gives "licence", and only
        // ScanResultStore gives "passport". Neither gives the four-letter string "null", never a
        // null reference.
        String key = ScanResultStore.INSTANCE.isLoaded() && ImageStore.INSTANCE.isLoaded() ? "both" :
                ImageStore.INSTANCE.isLoaded() ? "licence" :
                        ScanResultStore.INSTANCE.isLoaded() ? "passport" : "null";
        return key;
    }
}
