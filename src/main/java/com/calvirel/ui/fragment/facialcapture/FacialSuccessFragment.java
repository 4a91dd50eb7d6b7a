/*
 * Shows a success screen after a face capture: it hides the main toolbar, fades the tick icon out,
 * swaps in the success drawable and fades it back in. Icon, button and bottom area are sized from
 * the stored screen dimensions, and the button is styled when a button colour is configured. The
 * continue button hands control to the listener to move to the next step.
 */
package com.calvirel.ui.fragment.facialcapture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentFacialSuccessBinding;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

public class FacialSuccessFragment extends BaseFragment implements View.OnClickListener {

    private FragmentFacialSuccessBinding binding;

    public static FacialSuccessFragment newInstance() {
        return new FacialSuccessFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInstance can return null, in which case the toolbar is left as it is.
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().mainToolbar.setVisibility(View.GONE);
        // Fade the icon out, swap in the success image and fade it back in
        binding.ivTick.animate()
                .alpha(0.0f)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The end action runs 500 ms after the fade starts; it returns early when
                        // the binding is null.
                        if (binding == null) {
                            return;
                        }
                        // A host context is needed to load the drawable, so a detached fragment
                        // only logs instead.
                        if (isAttached()) {
                            binding.ivTick.setImageDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.idpal_upload_sucess));
                            // The whole swap takes 1000 ms: 500 ms decelerating fade-out, then 500
                            // ms accelerating fade-in.
                            binding.ivTick.animate()
                                    .alpha(1.0f)
                                    .setDuration(500)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                        } else {
                            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
                        }
                    }
                })
                .start();
        // Styling applies only when a button colour is set; both null and empty skip it.
        if (AppState.Companion.getButtonColor() != null && !TextUtils.isEmpty(AppState.Companion.getButtonColor())) {
            if (isAttached()) {
                UiStyles.styleButton(getHostContext(), binding.btnContinue);
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
        }
        // The tick is a square sized from the screen width, e.g. 1080 px wide gives 1080 * 0.256 =
        // 276 px per side.
        ViewGroup.LayoutParams layoutParams = binding.ivTick.getLayoutParams();
        layoutParams.height = (int) (AppState.Companion.getScreenWidth() * 0.256);
        layoutParams.width = (int) (AppState.Companion.getScreenWidth() * 0.256);
        binding.ivTick.setLayoutParams(layoutParams);
        // The button and bottom area use screen-height fractions, e.g. 170 px and 120 px on a 2000
        // px screen.
        ViewGroup.LayoutParams btnLayoutParams = binding.btnContinue.getLayoutParams();
        btnLayoutParams.height = (int)(AppState.Companion.getScreenHeight() * 0.085);
        binding.btnContinue.setLayoutParams(btnLayoutParams);
        ViewGroup.LayoutParams parentLayoutParams = binding.bottomParent.getLayoutParams();
        parentLayoutParams.height = (int)(AppState.Companion.getScreenHeight() * 0.060);
        binding.bottomParent.setLayoutParams(parentLayoutParams);
        binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_success"));
        binding.btnContinue.setText(AppUtils.getLocalizedString("idpal_continue"));
        binding.btnContinue.setOnClickListener(this);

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
        // Registers with the repository as a success listener.
        getRepository().addSuccessListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFacialSuccessBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return "FacialSuccess";
    }

    @Override
    public void onClick(View v) {
        // Only the continue button registers this listener, so any click moves the flow to the
        // next step.
        listener.moveToNextStep();
    }


}
