/*
 * Final success screen. On view creation it marks AppState as being on the success screen, shows
 * the logo, the optional powered-by view and the support email, and localizes its title and
 * button. Tapping start-over clears that flag and sets account type, current step and attempt
 * count to 0 before asking the inherited listener to restart the flow.
 */
package com.calvirel.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.SuccessFragmentBinding;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;

public class SuccessFragment extends BaseFragment implements View.OnClickListener {

    @Inject
    CacheRepository presenter;
    /**
     * Set in onCreateView; onViewCreated relies on it being non-null.
     */
    SuccessFragmentBinding binding;
    /**
     * No arguments are set, since all content is read from AppState.
     */
    public static SuccessFragment newInstance() {
        final SuccessFragment fragment = new SuccessFragment();

        return fragment;
    }



    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onDone() {

    }

    /**
     * The event is logged only when the fragment is attached, but the state reset and
     * listener.restart() run either way. Account type is written only when it differs from 0, so
     * it ends at 0 in both cases.
     */
    void startOver() {
        if (isAdded()) {
            UploadService.logProcess(requireActivity(), "start_over_clicked");
        } else {
            CrashReporter.logMessage("SuccessFragment" + " not attached to an activity.");
        }
        AppState.accessor.setOnSuccessScreen(false);
        if (AppState.accessor.getAccountType() != 0) {
            AppState.accessor.setAccountType(0);
        }
        AppState.accessor.setCurrentStep(0);
        AppState.accessor.setAttemptCount(0);
        listener.restart();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        getRepository().inject(this);
        // Cleared again in startOver.
        AppState.accessor.setOnSuccessScreen(true);
        ImageView startMyProcess =
                (ImageView) view.findViewById(R.id.fragment_start_iv_logo);
        // The logo and powered-by view change only when a logo URL is set; a null or empty URL
        // leaves both as the layout defines them. Branding type 1 hides the powered-by view, and
        // any other value shows it.
        if (!TextUtils.isEmpty(AppState.accessor.getLogoUrl())) {
            startMyProcess.setImageBitmap(AppState.accessor.getLogoBitmap());

            if (AppState.accessor.getBrandingType() != 1) {
                binding.poweredByView.setVisibility(View.VISIBLE);
            } else {
                binding.poweredByView.setVisibility(View.GONE);
            }
        }

        // A null email leaves the text unchanged and an empty one clears it; otherwise the
        // localized prompt and the address appear on two lines.
        if (AppState.accessor.getSupportEmail() != null) {
            if (TextUtils.isEmpty(AppState.accessor.getSupportEmail())) {
                binding.emailText.setText("");
            } else {
                this.binding.emailText.setText("" + AppUtils.getLocalizedString("idpal_quries_email") + "\n" + AppState.accessor.getSupportEmail());
            }
        }
        this.binding.titleText.setText(AppUtils.getLocalizedString("idpal_thanks_for_using_the_id_pal_app"));
        this.binding.startOverButton.setText(AppUtils.getLocalizedString("idpal_start_over"));
        this.binding.startOverButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = SuccessFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Only a view with the start-over id runs the reset; clicks from any other view do
        // nothing.
        if ((v.getId() == R.id.fragment_success_bt_start_over)) {
            startOver();
        }
    }




}
