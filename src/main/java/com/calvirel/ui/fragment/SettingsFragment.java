/*
 * Settings menu screen. After inflation it shows or hides menu rows from shared AppState flags,
 * sizes and fills the logo, sets localized labels and then wires each row to a HomeMenuActions
 * call. Injection happens in onCreate through the object returned by getRepository, so presenter
 * is set before any click handler can run. Every row handler follows one pattern: if the fragment
 * is attached, it passes the activity, the inherited listener and itself to the presenter and then
 * asks it to refresh the active screen; otherwise it only logs. The binding lives from
 * onCreateView to onDestroyView.
 */
package com.calvirel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentSettingsBinding;
import com.calvirel.capture.HomeMenuActions;
import com.calvirel.data.model.ErrorType;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;

public class SettingsFragment extends BaseFragment implements ProfileLoadListener {


    /**
     * Prefix used in the detached-fragment log messages.
     */
    private final String tag = "SettingsFragment";
    /**
     * Valid only between onCreateView and onDestroyView, which sets it to null, so code that
     * touches it must run while the view exists.
     */
    private FragmentSettingsBinding binding;

    /**
     * Set in onAttach only when the attaching context implements Host; otherwise it stays null.
     */
    private Host host;

    /**
     * Filled by the injection run in onCreate, through SettingsFragmentInjector.
     */
    @Inject
    HomeMenuActions presenter;
    /**
     * Context received in onAttach, stored as given.
     */
    Context context2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run here, before onViewCreated, because bindClickListeners registers
        // handlers that call presenter.
        getRepository().inject(this);
    }

    /**
     * Called last in onViewCreated, after visibility and text are set; a row hidden with GONE
     * keeps its listener but cannot be tapped.
     */
    private void bindClickListeners() {

        binding.tvAppInfo.setOnClickListener(this::openAppInformation);
        binding.tvSupportFaq.setOnClickListener(this::openSupport);
        binding.tvPrivacy.setOnClickListener(this::openDataProtectionNotice);
        binding.tvTc.setOnClickListener(this::openTermsAndConditions);
        binding.tvNotification.setOnClickListener(this::openNotifications);
        binding.tvSendLink.setOnClickListener(this::sendCustomerLink);
    }
    /**
     * isAdded is checked first because requireActivity throws when the fragment is detached, so
     * the isAdded() passed on is always true here. The presenter handles the click before
     * refreshActiveScreen runs.
     */
    private void openAppInformation(View caller) {
        if (isAdded()) {
            presenter.onAboutClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    /**
     * Same attach check and click-then-refresh order as openAppInformation, for the support row.
     */
    private void openSupport(View caller) {
        if (isAdded()) {
            presenter.onSupportClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    /**
     * Same pattern, for the data protection row.
     */
    private void openDataProtectionNotice(View caller) {
        if (isAdded()) {
            presenter.onPrivacyClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    /**
     * Same pattern, for the terms row.
     */
    private void openTermsAndConditions(View caller) {
        if (isAdded()) {
            presenter.onTermsClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    /**
     * Same pattern, for the notifications row.
     */
    private void openNotifications(View caller) {
        if (isAdded()) {
            presenter.onNotificationClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    /**
     * Same pattern, for the send-link row, which is visible only for account type 1.
     */
    private void sendCustomerLink(View caller) {
        if (isAdded()) {
            presenter.onSendLinkClicked(isAdded(), requireActivity(),listener,this);
            presenter.refreshActiveScreen();
        } else {
            CrashReporter.logMessage(tag + " not attached to an activity.");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The drawer is unlocked only when caching is disabled. HomeActivity is preferred, and
        // DeepLinkActivity is used only when no HomeActivity instance exists; with neither,
        // nothing is unlocked.
        if (HomeActivity.getInstance() != null && !AppState.accessor.isCacheEnabled()) {
            HomeActivity.getInstance().unlockDrawer();
        } else if (DeepLinkActivity.getInstance() != null && !AppState.accessor.isCacheEnabled()) {
            DeepLinkActivity.getInstance().unlockDrawer();
        }

        // Account type 1 shows the send-link row and its three neighbouring views. Any other
        // value, 0 included, sets all four to GONE so they take no space.
        if (AppState.accessor.getAccountType() == 1) {
            binding.tvSendLink.setVisibility(View.VISIBLE);
            binding.viewSupportBottom.setVisibility(View.VISIBLE);
            binding.viewSendLinkSeparatorTop.setVisibility(View.VISIBLE);
            binding.viewSendLinkSeparator.setVisibility(View.VISIBLE);
        } else {
            binding.tvSendLink.setVisibility(View.GONE);
            binding.viewSupportBottom.setVisibility(View.GONE);
            binding.viewSendLinkSeparatorTop.setVisibility(View.GONE);
            binding.viewSendLinkSeparator.setVisibility(View.GONE);
        }
        // The notifications row and its three neighbours follow the cache flag inversely: cache
        // enabled hides them, cache disabled shows them.
        if (AppState.accessor.isCacheEnabled()) {
            binding.tvNotification.setVisibility(View.GONE);
            binding.viewInfoBottom.setVisibility(View.GONE);
            binding.viewNotificationSeparatorTop.setVisibility(View.GONE);
            binding.viewNotificationSeparator.setVisibility(View.GONE);
        } else {
            binding.tvNotification.setVisibility(View.VISIBLE);
            binding.viewInfoBottom.setVisibility(View.VISIBLE);
            binding.viewNotificationSeparatorTop.setVisibility(View.VISIBLE);
            binding.viewNotificationSeparator.setVisibility(View.VISIBLE);
        }

        // With a non-null, non-empty session token and a HomeActivity, that activity hides its
        // binding view. Otherwise, if a DeepLinkActivity exists, its toolbar is hidden.
        if (AppState.accessor.getSessionToken() != null && !AppState.accessor.getSessionToken().isEmpty() && HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().hideBindingView();
        } else if (DeepLinkActivity.getInstance() != null) {
            DeepLinkActivity.getInstance().toolbar.setVisibility(View.GONE);
        }

        // The logo width is 44% of the stored screen width, truncated to int; on a 1080-pixel
        // screen that is (int) 475.2 = 475.
        ViewGroup.LayoutParams layoutParams = binding.logo.getLayoutParams();
        layoutParams.width =  (int) (AppState.accessor.getScreenWidth()*0.44);
        binding.logo.setLayoutParams(layoutParams);

        // Without a stored bitmap, the logo keeps the image set by the layout.
        if (AppState.accessor.getLogoBitmap() != null) {
            binding.logo.setImageBitmap(AppState.accessor.getLogoBitmap());
        }

        binding.tvAppInfo.setText(AppUtils.getLocalizedString("idpal_app_information"));
        binding.tvSupportFaq.setText(AppUtils.getLocalizedString("idpal_support"));
        binding.tvNotification.setText(AppUtils.getLocalizedString("idpal_notifications"));
        binding.tvPrivacy.setText(AppUtils.getLocalizedString("idpal_data_protection_notice"));
        binding.tvTc.setText(AppUtils.getLocalizedString("idpal_terms_and_conditions"));
        binding.tvSendLink.setText(AppUtils.getLocalizedString("idpal_send_customer_link"));

        bindClickListeners();

    }

    @Override
    public String getScreenName() {
        return "SettingsFragment";
    }

    @Override
    public void onProfileError(ErrorType error, String msg) {
    }

    @Override
    public void onProfileFailed(ErrorType error) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases the view hierarchy, because the fragment can outlive its
        // view.
        super.onDestroyView();
        binding = null;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context2 = context;
        // Any exception from the type check or cast is recorded by CrashReporter instead of
        // failing the attach.
        try {
            if (context instanceof Host) {
                this.host = (Host) context;
            }
        } catch (final Exception e) {
            CrashReporter.recordException(e);
        }
    }
    /**
     * Interface with no methods; an attaching context that implements it is stored in host.
     */
    public interface Host {
    }
}
