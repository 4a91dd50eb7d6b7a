/*
 * Records a short video with the legacy Camera API and MediaRecorder on a SurfaceView and hands
 * the result to a presenter held in recorder. surfaceCreated opens the camera and prepares the
 * recorder, and surfaceChanged configures the preview with torch and focus. Each tap on ivCapture
 * goes through toggleRecording, and the presenter's callbacks then either start recording with a
 * countdown (showAccepted) or stop it, encrypt the file and pass it on (showRejected).
 * displayPassportImage stores the returned bytes in ScanResultStore, sends them through dataSender
 * and shows a completion alert, which onProfileError turns into navigation and upload. onPause
 * tears everything down once, and a later onResume replaces the home fragment instead of resuming
 * capture.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.PassportVideoCaptureBinding;
import com.calvirel.capture.PassportImagePresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.model2.DocumentVariant;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.FileEncryptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class VideoCaptureFragment extends BaseFragment
        implements PassportImagePresenter.PassportImageView,
        SurfaceHolder.Callback, View.OnClickListener, ProfileLoadListener {
    public Camera camera;
    /**
     * True only between a successful mediaRecorder.start in showAccepted and the stop in
     * stopRecording.
     */
    public boolean isRecording;
    /**
     * Presenter that receives this fragment as its view in onCreate; it must be set before
     * onCreate runs.
     */
    PassportImagePresenter recorder;
    MediaRecorder mediaRecorder;
    CacheRepository dataSender;
    Camera.Parameters cameraParameters;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceChanged after startPreview and cleared by turnOffFlash, which acts only while
     * it is true.
     */
    private boolean previewing;
    private ProgressDialog progressDialog;
    /**
     * Static, so its value is shared by all instances. It becomes true once prepareRecorder
     * configures the recorder, and it is reset in onCreateView and stopRecording.
     */
    private static boolean recording = false;
    /**
     * Makes the onPause teardown run once, and tells onResume that the screen must be replaced.
     */
    private boolean captureStopped;
    /**
     * Static, so onPause cancels whichever timer was started last.
     */
    private static CountDownTimer countDownTimer;
    private PassportVideoCaptureBinding binding;
    /**
     * Set only after surfaceCreated finishes without an exception, and cleared by releaseCamera.
     */
    private boolean previewReady;

    public static VideoCaptureFragment newInstance() {
        return new VideoCaptureFragment();
    }

    private void turnOffFlash() {
        if (!previewing) {
            return;
        }
        // The torch is switched off and the preview stopped before the captured bytes are handled.
        if (camera == null && cameraParameters == null) {
            return;
        }
        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(cameraParameters);
        camera.stopPreview();
        previewing = false;
    }

    /**
     * When the recorder is configured, a tap hides the button and asks the presenter to check
     * timing. Otherwise it shows the button and tries to configure the recorder again.
     */
    private void toggleRecording() {
        if (recording) {
            binding.ivCapture.setVisibility(View.GONE);
            recorder.checkTimeout();
        } else {
            binding.ivCapture.setVisibility(View.VISIBLE);
            prepareRecorder();
        }
    }

    // Releases the camera on a separate thread
    private void releaseCameraAsync() {
        // The preview is not ready. Don't release the camera.
        if (!previewReady) return;
        // Each call starts a new HandlerThread, so releasing the camera does not block the
        // caller's thread.
        HandlerThread thread = new HandlerThread("Camera stop");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(this::releaseCamera);
    }

    private void startCountdownTimer() {
        // Counts down 5 s in 1 s ticks. For 3400 ms left, hours and minutes are 0 and seconds is
        // 3, giving "00:00:03". The timer only updates text; it does not stop the recorder.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                long hours = millisUntilFinished / (60 * 60 * 1000);
                millisUntilFinished = millisUntilFinished % (60 * 60 * 1000);
                long minutes = millisUntilFinished / (60 * 1000);
                millisUntilFinished = millisUntilFinished % (60 * 1000);
                long seconds = millisUntilFinished / 1000;
                String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                binding.tvTimer.setText(time);
            }

            public void onFinish() {
                binding.tvTimer.setText("00:00:00");
            }
        }.start();
    }

    @Override
    public String getScreenName() {
        return "Selfie";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        AppState.Companion.setVideoCaptureFlag(false);
        ScanResultStore.INSTANCE.setFaceBytes(null);
        binding.cvMain.setVisibility(View.VISIBLE);
        binding.textureView.setVisibility(View.GONE);
        binding.ivCapture.setAlpha(1f);
        binding.ivCapture.setVisibility(View.VISIBLE);
        disposables = RxUtils.renewIfDisposed(disposables);
        mediaRecorder = new MediaRecorder();
        surfaceHolder = binding.cvMain.getHolder();
        surfaceHolder.addCallback(this);
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().mainToolbar.setVisibility(View.GONE);
        captureStopped = false;
        binding.ivCapture.setOnClickListener(this);
    }

    public void onIdle() {

    }

    /**
     * MediaRecorder needs its sources set before setProfile, so the order of these calls matters.
     * On any exception recording stays false, and the next tap retries.
     */
    private void prepareRecorder() {
        try {
            if (mediaRecorder == null)
                mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            mediaRecorder.setProfile(profile);

            if (isAdded()) {
                // Writes to the same path, filesDir plus the passport type name, that showRejected
                // encrypts and reads back.
                mediaRecorder.setOutputFile(AppUtils.getFilesDirectory(
                        requireContext()).getAbsolutePath() + "/" + DocumentVariant.PASSPORT.getTypeName());
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // A 90 degree hint matches the camera's 90 degree display orientation set in
            // surfaceCreated.
            mediaRecorder.setOrientationHint(90);
            recording = true;
        } catch (Exception e) {
            recording = false;
        }
    }

    /**
     * Runs on the handler thread from releaseCameraAsync; exceptions are reported instead of being
     * thrown.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        previewReady = false;
    }

    private void stopRecording() {
        try {
            if (mediaRecorder != null) {
                // stop is called only if start succeeded, because stop on a recorder that was
                // never started throws.
                if (isRecording) {
                    mediaRecorder.stop();
                    isRecording = false;
                }
                // The recorder is released and nulled so that prepareRecorder builds a new one,
                // and the camera is locked again after showAccepted unlocked it.
                mediaRecorder.release();
                mediaRecorder = null;
                recording = false;
                camera.lock();
            }

        } catch (Exception e) {
            // Runs the same cleanup when stop throws, so the recorder and the camera still end up
            // released and locked.
            if (mediaRecorder != null) {
                isRecording = false;
                mediaRecorder.release();
                mediaRecorder = null;
                recording = false;
                camera.lock();
            }
        }
    }

    @Override
    public void showRejected() {
        try {
            // Recording stops first so the file is complete before encryptFile works on it.
            stopRecording();
            FileEncryptor encryptor = new FileEncryptor();
            encryptor.encryptFile(requireContext(), DocumentVariant.PASSPORT.getTypeName());

            if (isAdded()) {
                File videoFile = new File(AppUtils.getFilesDirectory(requireContext()).getAbsolutePath()
                        + "/" + DocumentVariant.PASSPORT.getTypeName());
                recorder.loadPassportImage(videoFile, requireContext());
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

        } catch (IOException e) {
            if (isAdded()) {
                if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                    AlertDialogHelper.showAlert(requireActivity(),
                            ErrorType.VIDEO_NOT_RECORDED, "", "", this);
                }
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }
        }
    }

    private void cancelCapture() {
        listener.navigateBack();
    }

    private void showPreview() {
        if (binding != null) {
            binding.ivCapture.setAlpha(1f);
            binding.ivCapture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on AsyncTask's executor, away from the main thread; it passes the decoded string to
     * dataSender.setCountryCode.
     */
    private void submitVideo(String encodedString) {
        dataSender.setCountryCode(encodedString);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        cameraParameters =  camera.getParameters();
        // Uses the first supported preview size and turns the torch on only when the device lists
        // it as a flash mode.
        Camera.Size previewSize = cameraParameters.getSupportedPreviewSizes().get(0);
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> flashmMdes = cameraParameters.getSupportedFlashModes();
        if (flashmMdes != null && flashmMdes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        // Prefers continuous-picture focus, then auto focus, and leaves the focus mode unchanged
        // if neither is supported.
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(cameraParameters);
        camera.startPreview();
        this.previewing = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Camera.open with no argument opens the first back-facing camera. Any failure here is
            // swallowed and leaves previewReady false, so onPause skips the release.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            if (mediaRecorder == null)
                mediaRecorder = new MediaRecorder();
            prepareRecorder();
            mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
            camera.setPreviewDisplay(binding.cvMain.getHolder());
            previewReady = true;
        } catch (Exception ignored) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onProfileFailed(ErrorType error) {

    }

    @Override
    public void onProfileError(ErrorType error, String message) {
        // VIDEO_NOT_RECORDED only goes back. VIDEO_CAPTURE_COMPLETED also starts the upload, but
        // only when displayPassportImage stored bytes.
        if (error.equals(ErrorType.VIDEO_NOT_RECORDED)) {
            cancelCapture();
        } else if (error.equals(ErrorType.VIDEO_CAPTURE_COMPLETED)) {
            listener.navigateBack();
            if (ScanResultStore.INSTANCE.getFaceBytes() != null) {
                HomeActivity.startNonTechnicalUpload("passportvideo");
            }
        }
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // The dialog is created once and reused; hideLoading only hides it, while onPause
            // dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(requireContext());
                progressDialog.setTitle(AppUtils.getLocalizedString("idpal_please_wait"));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void dispose() {
        // Called from onPause; disposes the Rx subscriptions and the presenter.
        RxUtils.disposeIfNotNull(disposables);
        recorder.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getRepository().inject(this);
        // attachView needs recorder to be non-null at this point.
        recorder.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PassportVideoCaptureBinding.inflate(inflater, container, false);
        updateEmptyState();
        // Resets the shared static flag, which an earlier instance may have left true.
        recording = false;
        return binding.getRoot();
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
        binding.ivCapture.setAlpha(1f);
        binding.ivCapture.setVisibility(View.VISIBLE);
        if (error instanceof IllegalStateException) {
            // new Handler binds to the calling thread's looper, so showPreview runs as a later
            // message on that thread.
            new Handler().post(this::showPreview);
        }
    }

    @Override
    public void displayPassportImage(byte[] passportVideo) {
        try {
            // A null or empty array is treated as no recording and shows VIDEO_NOT_RECORDED.
            // Exceptions on either path are swallowed.
            if (passportVideo != null && passportVideo.length > 0) {
                turnOffFlash();
                ScanResultStore.INSTANCE.setFaceBytes(passportVideo);
                // The bytes are decoded as UTF-8 text before being passed to submitVideo.
                String encodedString = new String(passportVideo, StandardCharsets.UTF_8);
                AsyncTask.execute(() -> submitVideo(encodedString));
                if (isAdded()) {
                    if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                        AlertDialogHelper.showAlert(requireActivity(),
                                ErrorType.VIDEO_CAPTURE_COMPLETED, "", "", this);
                    }
                } else {
                    CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
                }
            } else {
                if (isAdded()) {
                    if (!HomeActivity.getInstance().isFinishing() && !HomeActivity.getInstance().isDestroyed()) {
                        AlertDialogHelper.showAlert(requireActivity(), ErrorType.VIDEO_NOT_RECORDED, "", "", this);
                    }
                } else {
                    CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        toggleRecording();
    }

    @Override
    public void showAccepted() {
        try {
            // The camera must be unlocked before MediaRecorder can use it. If prepare or start
            // fails, the recorder is reset, the camera is locked again and prepareRecorder runs so
            // that a later tap can retry.
            camera.unlock();
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            startCountdownTimer();
        } catch (IllegalStateException | IOException e) {
            mediaRecorder.reset();
            camera.lock();
            prepareRecorder();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the timer text and the button are reset here; the recorder and camera are torn down
        // in the block below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            binding.tvTimer.setText("00:00:00");
            binding.ivCapture.setVisibility(View.VISIBLE);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Stops recording, releases the camera asynchronously and disposes the presenter once per
        // pause.
        if (!captureStopped) {
            stopRecording();
            releaseCameraAsync();
            dispose();
            captureStopped = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause teardown the camera and recorder are gone, so the home fragment is
        // replaced instead of resuming capture.
        if (captureStopped) {
            captureStopped = false;
            if (isAdded()) {
                if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                    AppUtils.replaceHomeFragment(requireActivity());
                }
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }
        }
    }
}
