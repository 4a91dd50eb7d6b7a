/*
 * Video instruction screen. It sizes its rows as fractions of the stored screen height, fills
 * localized texts and routes three taps by view id. The passport-video row starts a permission
 * chain, storage first and then audio, and opens capture only when both are held and the camera is
 * supported. HomeActivity makes the permission requests, and onProgressChanged re-enters the same
 * check. MenuPresenter, attached in onCreate, drives the video row's checked state and the
 * continue button's enabled state through the MenuView callbacks; onResume asks it for onBack then
 * onNext.
 */
package com.calvirel.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentVideosActionsBinding;
import com.calvirel.capture.MenuPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProgressListener;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CameraUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.PermissionUtils;
import com.calvirel.util.UiStyles;

/**
 * Controller fragment that delivers the video capturing instructions to
 * the user.
 */
public class VideoActionsFragment extends BaseFragment implements
        MenuPresenter.MenuView,  View.OnClickListener, ProgressListener {

    private FragmentVideosActionsBinding binding;
    private final static Integer PERMISSION_REQUEST_CODE = 231;

    /**
     * Presenter for the fragment.
     */
    @Inject
    CacheRepository presenter;
    @Inject
    MenuPresenter videoPresenter;

    /**
     * Sets up the container views.
     */
    private void setupViews() {
        // Local alias for the shared state read throughout this method.
        AppState.AppStateAccessor state = AppState.accessor;


        // Button styling needs an attached activity; when the fragment is detached, the event is
        // only logged.
        if (state.getVideoHint() != null && !TextUtils.isEmpty(state.getVideoHint())) {
            if (isAdded()) {
                UiStyles.styleButton(requireActivity(), binding.startButton);
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

        }

        // Each height is a fixed fraction of the stored screen height, truncated to int. On a
        // 2000-pixel screen, 0.085 gives a 170-pixel start button and 0.070 gives a 140-pixel
        // bottom area.
        ViewGroup.LayoutParams viewTop = binding.viewTop.getLayoutParams();
        viewTop.height = (int) (state.getScreenHeight() * 0.106);
        binding.viewTop.setLayoutParams(viewTop);

        ViewGroup.LayoutParams logoImage = binding.logoImage.getLayoutParams();
        logoImage.height = (int) (state.getScreenHeight() * 0.093);
        binding.logoImage.setLayoutParams(logoImage);

        ViewGroup.LayoutParams labelOneTop = binding.labelOneTop.getLayoutParams();
        labelOneTop.height = (int) (state.getScreenHeight() * 0.033);
        binding.labelOneTop.setLayoutParams(labelOneTop);

        ViewGroup.LayoutParams exampleTop = binding.exampleTop.getLayoutParams();
        exampleTop.height = (int) (state.getScreenHeight() * 0.052);
        binding.exampleTop.setLayoutParams(exampleTop);

        ViewGroup.LayoutParams videoTop = binding.videoTop.getLayoutParams();
        videoTop.height = (int) (state.getScreenHeight() * 0.016);
        binding.videoTop.setLayoutParams(videoTop);

        ViewGroup.LayoutParams startButton = binding.startButton.getLayoutParams();
        startButton.height = (int) (state.getScreenHeight() * 0.085);
        binding.startButton.setLayoutParams(startButton);

        ViewGroup.LayoutParams bottomParent = binding.bottomParent.getLayoutParams();
        bottomParent.height = (int) (state.getScreenHeight() * 0.070);
        binding.bottomParent.setLayoutParams(bottomParent);


        // Title and explanation share one label, separated by a newline.
        String take_video_text = AppUtils.getLocalizedString("idpal_take_a_short_video") + "\n" + AppUtils.getLocalizedString("idpal_video_recording_explanation");
        binding.labelText.setText(take_video_text);
        binding.videoAction.setTitleText(AppUtils.getLocalizedString("idpal_passport"));
        binding.videoAction.setSubtitleText(AppUtils.getLocalizedString("idpal_opened_at_the_id_page"));
        binding.startButton.setText(AppUtils.getLocalizedString("idpal_continue"));
        binding.exampleAction.setTitleText(AppUtils.getLocalizedString("idpal_example_video"));
        binding.exampleAction.setSubtitleText(AppUtils.getLocalizedString("idpal_see_what_you_need_to_do"));

        if (state.getLogoBitmap() != null) {
            binding.logoImage.setImageBitmap(state.getLogoBitmap());
        }

        // All three views share this fragment's onClick, which dispatches on view id.
        binding.exampleAction.setOnClickListener(this);
        binding.videoAction.setOnClickListener(this);
        binding.startButton.setOnClickListener(this);
    }

    @Override
    public String getScreenName() {
        return "VideoActions";
    }

    public static VideoActionsFragment newInstance() {
        final VideoActionsFragment fragment = new VideoActionsFragment();

        return fragment;
    }

    /**
     * Clears the permission-requested flag and sends the event to ScanSession only when caching is
     * on. It then navigates back before HomeActivity receives result code 2.
     */
    private void onContinueClicked() {
        AppState.accessor.setPermissionRequested(false);
        if (AppState.accessor.isCacheEnabled()) {
            ScanSession.getInstance().uploadDocument("continue_button_clicked_in_video_screen", "true", "Success", (int) AppState.accessor.getSessionDuration(), null, null, false);
        }
        if (isAdded()) {
            UploadService.logProcess(requireActivity(), "video_continue_clicked");
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
        listener.goBack();
        HomeActivity.getInstance().handleCaptureResult(2);
    }

    /**
     * The ScanSession event is sent whenever caching is on, attached or not. The example video
     * dialog opens only when the fragment is attached.
     */
    private void onExampleVideoClicked() {

        if (AppState.accessor.isCacheEnabled()) {
            String eventData = "example_passport_video_clicked";
            ScanSession.getInstance().uploadDocument(eventData, "true", "Success", (int) AppState.accessor.getSessionDuration(), null, null, false);
        }
        if (isAdded()) {
            UploadService.logProcess(requireActivity(), "example_video_action_clicked");
            PlayVideoDialogActivity.start(requireActivity());
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
    }

    /**
     * Logs the click, then enters the permission chain; capture opens only after every check
     * passes.
     */
    private void onPassportVideoClicked() {
        if (AppState.accessor.isCacheEnabled()) {
            String eventData = "passport_video_clicked";
            ScanSession.getInstance().uploadDocument(eventData, "true", "Success", (int) AppState.accessor.getSessionDuration(), null, null, false);
        }
        if (isAdded()) {
            UploadService.logProcess(requireActivity(), "passport_video_clicked");
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
        checkPermissionsAndStartRecording();
    }
    /**
     * Requests the audio recording permission.
     */
    private void requestAudioPermission() {
        // The flag is set before asking HomeActivity. If no HomeActivity exists, the flag stays
        // true and no request is made.
        AppState.accessor.setPermissionRequested(true);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().requestRecordAudioPermission(this);
        }
    }
    private void requestStoragePermission() {
        AppState.accessor.setPermissionRequested(true);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().requestStoragePermission(this);
        }
    }

    /**
     * The position argument is ignored and the whole check runs again, so if storage was just
     * granted, this pass moves on to audio.
     */
    @Override
    public void onProgressChanged(int position) {
        checkPermissionsAndStartRecording();
    }

    /**
     * Performs a permission check for the types that are needed for the video
     * capture and opens the video capture.
     */
    protected void checkPermissionsAndStartRecording() {
        if (isAdded()) {
            if (!PermissionUtils.instance.hasPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            }
            else if (!PermissionUtils.instance.hasPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)) {
                requestAudioPermission();
            } else {
                if (this.listener != null) {
                    if (CameraUtils.instance.isSupported(requireContext())) {
                        listener.openVideoCapture();
                    } else {
                        listener.showUnsupportedCamera();
                    }
                }
            }
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

        // Shows the main toolbar whenever a HomeActivity exists.
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success checks the video row and failure unchecks it, mirroring presenter state.
     */
    @Override
    public void showSuccess() {
        binding.videoAction.setChecked(true);
    }

    @Override
    public void showFailure() {
        binding.videoAction.setChecked(false);
    }
    @Override
    public void dispose() {
        // Disposal is passed to the presenter attached in onCreate.
        videoPresenter.dispose();
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, which dereferences videoPresenter.
        getRepository().inject(this);
        videoPresenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVideosActionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    /**
     * Disables the continue button and dims it to 30% opacity; showRegister reverses both.
     */
    @Override
    public void showLogin() {
        binding.startButton.setEnabled(false);
        binding.startButton.setAlpha(0.3f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void showRegister() {
        binding.startButton.setEnabled(true);
        binding.startButton.setAlpha(1);
    }

    @Override
    public void onClick(final View view) {
        // Ids not listed fall to default and are ignored.
        switch (view.getId()) {
            case R.id.ail_example:
                onExampleVideoClicked();
                break;
            case R.id.ail_video:
                onPassportVideoClicked();
                break;
            case R.id.btn_start:
                onContinueClicked();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after the view exists, so the binding is set. It marks the example row as a video
        // item and asks the presenter for onBack, then onNext.
        binding.exampleAction.setVideo(true);
        videoPresenter.onBack();
        videoPresenter.onNext();
    }
}
