/*
 * Shows a held-too-far error screen with a sample image and two buttons, Continue and Cancel, both
 * of which navigate back through the base fragment's listener. onViewCreated styles the Continue
 * button when a button style is set and copies the attempt count from the injected controller into
 * AppState. It then switches to the one-page sample for capture type 1 and fills the localized
 * texts before wiring both buttons to onClick.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.PassportErrorInstructionsBinding;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

public class PassportErrorInstructionFragment extends BaseFragment implements View.OnClickListener {

    private PassportErrorInstructionsBinding binding;

    /**
     * Injected by PassportErrorInstructionInjector; onViewCreated reads it, so it must be set
     * before the view is created or a NullPointerException follows.
     */
    CacheRepository controller;

    @Override
    public String getScreenName() {
        return "PassportErrorInstructions";
    }


    public static PassportErrorInstructionFragment newInstance() {
        return new PassportErrorInstructionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PassportErrorInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    /**
     * Cancel and retake do the same thing here: both return to the previous screen through the
     * base fragment's listener.
     */
    private void onCancel() {
        listener.navigateBack();
    }

    private void onRetake() {
        listener.navigateBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppState.Companion appState = AppState.Companion;
        if (appState.getButtonStyle() != null && !TextUtils.isEmpty(appState.getButtonStyle())) {
            // Styling needs a context, so a detached fragment skips it and only logs to
            // CrashReporter.
            if (isAdded())
                UiStyles.styleButton(requireContext(), binding.btnTakePictures);
            else CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
        appState.setAttemptCount(controller.getAttemptCount());
        // Capture type 1 swaps in the one-page sample and rotates the hint by 90 degrees; other
        // types keep the layout's default image and orientation.
        if (appState.getCaptureType() == 1) {
            binding.ivSample.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.idpal_passport_error_instruction_one, null));
            binding.tvAlignTap.setRotation(90);
        }
        binding.tvAlignTap.setText(AppUtils.getLocalizedString("idpal_align_and_tap"));
        binding.tvDescription.setText(AppUtils.getLocalizedString("idpal_document_is_held_too_far"));
        binding.btnTakePictures.setText(AppUtils.getLocalizedString("idpal_continue"));
        binding.btnCancel.setText(AppUtils.getLocalizedString("idpal_cancel"));
        binding.tvAlignTap.setText(AppUtils.getLocalizedString("idpal_align_and_tap"));

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        binding.btnTakePictures.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by resource id; an id that matches neither button does nothing.
        int viewId = v.getId();

        if (viewId == R.id.fragment_passport_err_instructions_bt_take_pictures)
            onRetake();
        else if (viewId == R.id.fragment_passport_err_instructions_bt_cancel)
            onCancel();
    }
}
