/*
 * Shows a screen asking the user to try the face capture again, with localized tips and a retry
 * button sized from the screen height. onViewCreated fills the texts, styles the button when a
 * button colour is configured, and applies the sizes. A tap goes through onRetryClicked, which
 * first reports a retry event when caching is enabled, then relaunches the capture activity with
 * default options and logs the tap.
 */
package com.calvirel.ui.fragment.facialcapture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.norrilin.request.CaptureOptions;
import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentFacialRetryBinding;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

public class FacialRetryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView and used by onViewCreated and the click handler.
     */
    private FragmentFacialRetryBinding binding;

    /**
     * Every height is a fraction of the stored screen height; on a 2000 px screen the image gets
     * 642 px, the button 170 px and the bottom area 120 px.
     */
    private void applyLayoutSizes() {
        ViewGroup.LayoutParams layoutParams2 = binding.viewTop.getLayoutParams();
        layoutParams2.height = (int)(AppState.Companion.getScreenHeight() * 0.092);
        binding.viewTop.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = binding.viewTextImage.getLayoutParams();
        layoutParams3.height = (int)(AppState.Companion.getScreenHeight() * 0.031);
        binding.viewTextImage.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = binding.ivFacialRetry.getLayoutParams();
        layoutParams4.height = (int)(AppState.Companion.getScreenHeight() * 0.321);
        binding.ivFacialRetry.setLayoutParams(layoutParams4);
        ViewGroup.LayoutParams layoutParams5 = binding.viewImageLabelTwo.getLayoutParams();
        layoutParams5.height = (int)(AppState.Companion.getScreenHeight() * 0.074);
        binding.viewImageLabelTwo.setLayoutParams(layoutParams5);
        ViewGroup.LayoutParams layoutParams6 = binding.viewButtonTop.getLayoutParams();
        layoutParams6.height = (int)(AppState.Companion.getScreenHeight() * 0.124);
        binding.viewButtonTop.setLayoutParams(layoutParams6);
        ViewGroup.LayoutParams layoutParams7 = binding.btnRetry.getLayoutParams();
        layoutParams7.height = (int)(AppState.Companion.getScreenHeight() * 0.085);
        binding.btnRetry.setLayoutParams(layoutParams7);
        ViewGroup.LayoutParams layoutParams8 = binding.bottomParent.getLayoutParams();
        layoutParams8.height = (int)(AppState.Companion.getScreenHeight() * 0.060);
        binding.bottomParent.setLayoutParams(layoutParams8);
    }

    public static FacialRetryFragment newInstance() {
        return new FacialRetryFragment();
    }

    private void onRetryClicked() {
        // The host activity must be alive before attachment is checked; when it is detached, only
        // a crash log is written and no capture starts.
        if (!getHostActivity().isFinishing() && !getHostActivity().isDestroyed()) {
            if (isAttached()) {
                if (AppState.Companion.isCacheEnabled()) {
                    // Only cache-enabled sessions upload the retry event, with the elapsed time
                    // cast to int, which drops any fraction.
                    ScanSession.getInstance().uploadDocument(
                            "liveness_retry_clicked",
                            "true",
                            "Success",
                            (int) AppState.Companion.getElapsed(),
                            null,
                            null,
                            false
                    );
                }
                // Uses default capture options, so no side flag is passed here.
                NorrilinCaptureActivity.start(getHostActivity(), new CaptureOptions());
                UploadService.logProcess(getHostContext(), "facial_retry_clicked");
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnRetry.setText(AppUtils.getLocalizedString("idpal_retry"));
        // Each label joins two localized strings with a newline so they show on separate lines.
        binding.tvFacialRetryTitleOne.setText(AppUtils.getLocalizedString("idpal_oops_lets_try_once_more")+ "\n" + AppUtils.getLocalizedString("idpal_this_time"));
        binding.tvFacialRetryTitleTwo.setText(AppUtils.getLocalizedString("idpal_stand_with_your_back_against_the_wall")+ "\n" + AppUtils.getLocalizedString("idpal_avoid_bright_overhead_light"));
        binding.btnRetry.setOnClickListener(this);
        // Styling applies only when a button colour is configured; null and empty both skip it.
        if (AppState.Companion.getButtonColor() != null && !TextUtils.isEmpty(AppState.Companion.getButtonColor())) {
            if (isAttached()) {
                UiStyles.styleButton(getHostContext(), binding.btnRetry);
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
        }
        // Sizes are applied after the texts and listener, while the binding is ready.
        applyLayoutSizes();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the repository as a status listener.
        getRepository().addStatusListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFacialRetryBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return "FacialRetry";
    }

    @Override
    public void onClick(View v) {
        // Only the retry button registers this listener, so any click means retry.
        onRetryClicked();
    }

}
