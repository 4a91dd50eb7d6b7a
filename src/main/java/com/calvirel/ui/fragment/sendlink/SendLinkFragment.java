/*
 * Collects a customer's phone number and names, then asks UploadService to send them a link by
 * text. setupViews sizes the views from the screen dimensions and applies brand colours, and a
 * TextWatcher formats the number as it is typed. A country dialog sets the region used for parsing
 * and the dial code shown. sendLink strips the input to digits, validates it with libphonenumber,
 * checks connectivity and starts the upload; 5000 ms later it shows an alert based on AppState.
 * This fragment is passed as the alert and timeout listener, and its onProfileError resends on
 * TIMEOUT and goes home on SEND_LINK_SUCCESS.
 */
package com.calvirel.ui.fragment.sendlink;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.FragmentSendlinkCustomerBinding;
import com.calvirel.callback.SelectionListener;
import com.calvirel.data.model.ErrorType;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.ui.picker.Country;
import com.calvirel.ui.picker.CountryAdapter;
import com.calvirel.ui.picker.CountryList;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

import java.util.Collections;

public class SendLinkFragment extends BaseFragment implements
        View.OnClickListener, TimeoutListener, ProfileLoadListener, SelectionListener {

    /**
     * Set by SendLinkFragmentInjector and read in onViewCreated, so it must be injected before the
     * view is created.
     */
    CacheRepository presenter;
    /**
     * Only setCountry changes selectedCountryIndex. initialCountryIndex is set only when AppState
     * holds a country and otherwise stays 0. Both are positions in the shared CountryList, whose
     * order changes when showCountryPicker sorts it.
     */
    private int selectedCountryIndex = 0, initialCountryIndex;
    private Country selectedCountry;
    private PhoneNumberUtil phoneUtil;
    /**
     * Digits only; rebuilt from the field on each send.
     */
    private String phoneNumber = "";
    private FragmentSendlinkCustomerBinding binding;
    private AlertDialog dialog;
    /**
     * Stays null until showSendResult first assigns this fragment to it.
     */
    ProfileLoadListener dialogListener;
    SelectionListener countryListener;

    public SendLinkFragment() {
        phoneUtil = PhoneNumberUtil.getInstance();
    }
    /**
     * Linear scan comparing codes case-insensitively; returns the first matching position, or -1
     * when none matches.
     */
    private int findCountryIndex(String sCode) {
        int index = -1;
        for(int i = 0;i<CountryList.getCountries().size();i++) {
            if(sCode.equalsIgnoreCase(CountryList.getCountries().get(i).getCode())) {
                index = i;
                break;
            }
        }
        return index;
    }
    private void hideKeyboard() {
        if (isAttached()) {
            InputMethodManager imm = (InputMethodManager) getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.etPhone.getWindowToken(), 0);
        }
        else {
            // When detached, the miss is logged only if the cache flag is off.
            if(!AppState.accessor.isCacheEnabled())
                CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
    }

    /**
     * Every size is a fraction of AppState's screen height or width; on a 2000 px tall screen each
     * of the two buttons gets (int)(2000 * 0.085) = 170 px. All labels and hints are replaced with
     * localized strings.
     */
    private void setupViews() {

        ViewGroup.LayoutParams params1 = binding.viewTop.getLayoutParams();
        AppState.AppStateAccessor appState = AppState.accessor;
        params1.height = (int) (appState.getScreenHeight() * 0.073);
        binding.viewTop.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = binding.ivLogo.getLayoutParams();
        params2.height = (int) (appState.getScreenHeight() * 0.093);
        binding.ivLogo.setLayoutParams(params2);

        if(appState.getLogoBitmap()!=null){
            binding.ivLogo.setImageBitmap(appState.getLogoBitmap());
        }
        ViewGroup.LayoutParams params3 = binding.viewLabelTop.getLayoutParams();
        params3.height = (int) (appState.getScreenHeight() * 0.034);
        binding.viewLabelTop.setLayoutParams(params3);

        binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_enter_customer_details"));

        ViewGroup.LayoutParams params4 = binding.viewContentTop.getLayoutParams();
        params4.height = (int) (appState.getScreenHeight() * 0.060);
        binding.viewContentTop.setLayoutParams(params4);

        ViewGroup.LayoutParams params5 = binding.viewEtPhoneTop.getLayoutParams();
        params5.height = (int) (appState.getScreenHeight() * 0.021);
        binding.viewEtPhoneTop.setLayoutParams(params5);

        ViewGroup.LayoutParams params6 = binding.viewFromLayoutCode.getLayoutParams();
        // This is a width: at 1080 px it becomes (int)(1080 * 0.064) = 69 px.
        params6.width = (int) (appState.getScreenWidth() * 0.064);
        binding.viewFromLayoutCode.setLayoutParams(params6);

        ViewGroup.LayoutParams params7 = binding.viewFromEtPhone.getLayoutParams();
        params7.height = (int) (appState.getScreenHeight() * 0.030);
        binding.viewFromEtPhone.setLayoutParams(params7);

        ViewGroup.LayoutParams params8 = binding.viewEtFNameTop.getLayoutParams();
        params8.height = (int) (appState.getScreenHeight() * 0.010);
        binding.viewEtFNameTop.setLayoutParams(params8);

        ViewGroup.LayoutParams params9 = binding.viewFromEtFName.getLayoutParams();
        params9.height = (int) (appState.getScreenHeight() * 0.029);
        binding.viewFromEtFName.setLayoutParams(params9);

        ViewGroup.LayoutParams params10 = binding.viewEtLNameTop.getLayoutParams();
        params10.height = (int) (appState.getScreenHeight() * 0.010);
        binding.viewEtLNameTop.setLayoutParams(params10);

        ViewGroup.LayoutParams params11 = binding.viewSendBtnTop.getLayoutParams();
        params11.height = (int) (appState.getScreenHeight() * 0.079);
        binding.viewSendBtnTop.setLayoutParams(params11);

        ViewGroup.LayoutParams params12 = binding.btnSendText.getLayoutParams();
        params12.height = (int) (appState.getScreenHeight() * 0.085);
        binding.btnSendText.setLayoutParams(params12);

        ViewGroup.LayoutParams params13 = binding.viewAcceptTop.getLayoutParams();
        params13.height = (int) (appState.getScreenHeight() * 0.021);
        binding.viewAcceptTop.setLayoutParams(params13);

        ViewGroup.LayoutParams params14 = binding.btnStartOver.getLayoutParams();
        params14.height = (int) (appState.getScreenHeight() * 0.085);
        binding.btnStartOver.setLayoutParams(params14);

        ViewGroup.LayoutParams params15 = binding.viewAcceptBottom.getLayoutParams();
        params15.height = (int) (appState.getScreenHeight() * 0.060);
        binding.viewAcceptBottom.setLayoutParams(params15);

        ViewGroup.LayoutParams params16 = binding.ivArrow.getLayoutParams();
        params16.height = (int) (appState.getScreenHeight() * 0.010);
        params16.width = (int) (appState.getScreenWidth() * 0.038);
        binding.ivArrow.setLayoutParams(params16);

        ViewGroup.LayoutParams params17 = binding.ivGif.getLayoutParams();
        params17.height = (int) (appState.getScreenHeight() * 0.134);
        binding.ivGif.setLayoutParams(params17);

        // Glide needs the host activity, so when the fragment is detached the animated image is
        // left empty.
        if(isAttached()){
            Glide.with(getHostActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
        }
        else{
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }

        binding.tvFirstName.setText(AppUtils.getLocalizedString("idpal_first_name"));
        binding.tvPhoneNumber.setText(AppUtils.getLocalizedString("idpal_phone_number"));
        binding.tvLastName.setText(AppUtils.getLocalizedString("idpal_last_name"));
        binding.etPhone.setHint(AppUtils.getLocalizedString("idpal_enter_phone_number"));
        binding.etFName.setHint(AppUtils.getLocalizedString("idpal_input_first_name"));
        binding.etLName.setHint(AppUtils.getLocalizedString("idpal_input_last_name"));
        binding.btnSendText.setText(AppUtils.getLocalizedString("idpal_send_text"));
        binding.btnStartOver.setText(AppUtils.getLocalizedString("idpal_start_over"));
        binding.tvCountryCode.setContentDescription(AppUtils.getLocalizedString("idpal_country_code"));

        if (isAttached())
        {
            UiStyles.styleText(getHostContext(), binding.tvPhoneNumber);
            UiStyles.styleText(getHostContext(), binding.tvFirstName);
            UiStyles.styleText(getHostContext(), binding.tvLastName);
        }
        else{
            if(!appState.isCacheEnabled())
                CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }

        // Colours are applied only when a primary colour string is set. Color.parseColor throws
        // IllegalArgumentException for any string it cannot read as a colour.
        if (appState.getPrimaryColor() != null && !TextUtils.isEmpty(appState.getPrimaryColor())) {
            if (isAttached()) {
                UiStyles.styleButton(getHostContext(), binding.btnSendText);
                // Assumes the start-over background is a RippleDrawable whose layer 1 is a
                // GradientDrawable. Its 2 px outline and the button text take the primary colour,
                // so the layout's background must keep that structure.
                RippleDrawable background = (RippleDrawable) binding.btnStartOver.getBackground();
                ((GradientDrawable) background.getDrawable(1)).setStroke(2, Color.parseColor(appState.getPrimaryColor()));
                binding.btnStartOver.setTextColor(Color.parseColor(appState.getPrimaryColor()));
                // The secondary colour, when present, overrides the send text colour after
                // styleButton has run.
                if (appState.getSecondaryColor() != null && !appState.getSecondaryColor().isEmpty())
                    binding.btnSendText.setTextColor(ColorStateList.valueOf(Color.parseColor(appState.getSecondaryColor())));
            }
            else {
                CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
            }
        }

        binding.btnSendText.setOnClickListener(this);
        binding.btnStartOver.setOnClickListener(this);
        binding.llPhone.setOnClickListener(this);
    }

    public static SendLinkFragment newInstance() {
        return new SendLinkFragment();
    }

    private void onSendTextClicked() {

        if (isAttached()) {
            UploadService.logProcess(getHostContext(), "sent_text_button_clicked");
        }
        else{
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
        // The button is enabled again when validation fails, when the network check fails, when
        // the phone text changes, or when a country is picked.
        binding.btnSendText.setEnabled(false);
        sendLink();

    }

    private void onStartOverClicked() {

        if (isAttached()) {
            UploadService.logProcess(getHostContext(), "send_link_back_clicked");
        }
        else{
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
        goBack();

    }

    private void sendLink() {

        if (isAttached()) {
            String networkType = AboutFragment.getNetworkType(this.getHostActivity());
            boolean isValid = true;
            if (rootView != null) {
                InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
            // Example: a code label "+1" and input "(555) 123-4567" give cCode "1" and phoneNumber
            // "5551234567", so the number sent is "15551234567".
            String cCode = binding.tvCountryCode.getText().toString().replace("+", "");
            phoneNumber = binding.etPhone.getText().toString().trim().replaceAll("[\\D]", "");
            AppState.AppStateAccessor appState = AppState.accessor;
            // Names are stored before validation, so they are kept even when the number is
            // rejected.
            appState.setFirstName(binding.etFName.getText().toString());
            appState.setLastName(binding.etLName.getText().toString());
            // An invalid number sets isValid to false, so no network check or upload follows.
            if (!isValidPhone()) {
                // AppState keeps this English message, while the field shows the localized one.
                appState.setErrorMessage("Please enter valid phone number");
                if (isAttached()) {
                    UploadService.logProcess(getHostContext(), "sendlink_invalid_phone_number");
                }
                else{
                    CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
                }
                binding.etPhone.setError(AppUtils.getLocalizedString("idpal_enter_valid_phone"));
                binding.btnSendText.setEnabled(true);
                isValid = false;
            } else {
                binding.etPhone.setError(null);
            }

            if (isValid) {
                // Only "No Connection" and "?" count as offline; every other network type is
                // treated as connected.
                if (!networkType.equals("No Connection") && !networkType.equals("?")) {
                    // The form is swapped for the progress view until showSendResult swaps it
                    // back.
                    binding.clSendlink.setVisibility(View.GONE);
                    binding.clProgress.setVisibility(View.VISIBLE);
                    String fullPhone = cCode + phoneNumber;
                    appState.setSendLink(fullPhone);
                    // A send still running or failed must not show an earlier send's success.
                    appState.setCustomerLinkSent(false);

                    if (isAttached()) {
                        UploadService.startCustomerContactData(getHostContext(), fullPhone,this);
                    }
                    else{
                        CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
                    }
                    // The outcome is read once, 5000 ms after the upload starts, from
                    // AppState.isLinkSent(), whatever the upload's state at that moment. The
                    // no-argument Handler posts to the looper of the thread that called sendLink.
                    new Handler().postDelayed(this::onSendFinished, 5000);
                } else {
                    // When offline nothing is sent; the button is re-enabled and a NO_INTERNET
                    // alert is shown.
                    binding.btnSendText.setEnabled(true);
                    if (isAttached()) {
                        AlertDialogHelper.showAlert(getHostActivity(), ErrorType.NO_INTERNET, "", "", dialogListener);
                    }
                    else{
                        CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
                    }
                }

            }
        }
        else {
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
    }

    private void goBack() {
        // Both navigation and hiding the keyboard depend on a listener; without one the click does
        // nothing.
        if (listener != null) {
            listener.navigateBack();
            hideKeyboard();
        }
    }

    /**
     * True only when libphonenumber both parses the digits for the selected country and reports
     * the result as a valid number.
     */
    private boolean isValidPhone() {
        boolean isValid = false;
        Phonenumber.PhoneNumber parsedNumber;
        try {
            parsedNumber = parsePhoneNumber(phoneNumber);
            isValid = phoneUtil.isValidNumber(parsedNumber);
        } catch (NumberParseException e) {
            // a number that cannot be parsed counts as invalid
        }
        return isValid;
    }

    private Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber) throws NumberParseException {
        // Region codes are uppercased for libphonenumber, e.g. "us" becomes "US"; when no country
        // is selected, an empty region is passed.
        String regionCode = selectedCountry != null ? selectedCountry.getCode().toUpperCase() : "";
        return phoneUtil.parse(phoneNumber, regionCode);
    }

    private void onSendFinished() {
        showSendResult(AppState.accessor.isLinkSent());
    }

    /**
     * On failure the alert body is AppState's failure message; in both cases this fragment is
     * passed as the alert listener.
     */
    private void showSendResult(Boolean type) {
        // If the fragment was detached during the 5 seconds, no alert appears and only a log line
        // is written.
        if (isAttached()) {
            binding.clSendlink.setVisibility(View.VISIBLE);
            binding.clProgress.setVisibility(View.GONE);
            dialogListener = this;
            if (type) {
                AlertDialogHelper.showAlert(getHostActivity(), ErrorType.SEND_LINK_SUCCESS, AppUtils.getLocalizedString("idpal_success"), AppUtils.getLocalizedString("idpal_sms_successfully_sent"), dialogListener);
            } else {
                AlertDialogHelper.showAlert(getHostActivity(), ErrorType.SEND_LINK_FAILURE, AppUtils.getLocalizedString("idpal_message_not_sent"), AppState.accessor.getFailureMessage(), dialogListener);
            }
        }
        else{
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
    }

    /**
     * Takes the clicked view only to match the View.OnClickListener shape.
     */
    private void dismissCountryDialog(View view) {
        dialog.dismiss();
    }

    private void showCountryPicker() {

        if (isAttached()) {
            View dialogView = LayoutInflater.from(getHostActivity()).inflate(R.layout.idpal_country_listitem_view,null);
            RecyclerView recyclerView = dialogView.findViewById(R.id.list_item);
            TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
            tvCancel.setText(AppUtils.getLocalizedString("idpal_cancel"));
            AppState.AppStateAccessor appState = AppState.accessor;
            if (appState.getPrimaryColor() != null) {
                if (!appState.getPrimaryColor().isEmpty())
                    tvCancel.setTextColor(Color.parseColor(appState.getPrimaryColor()));
            }

            // Sorts the shared CountryList in place by name; indices computed after this, such as
            // those setCountry finds on selection, refer to the sorted order.
            Collections.sort(CountryList.getCountries(),(first, second) -> first.getName().compareTo(second.getName()));
            CountryAdapter adapter = new CountryAdapter(getHostContext(), CountryList.getCountries(), countryListener);
            LinearLayoutManager llmanager = new LinearLayoutManager(getHostContext());
            recyclerView.setLayoutManager(llmanager);
            recyclerView.setAdapter(adapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), R.style.idpal_BlurTheme);
            builder.setView(dialogView);
            dialog = builder.create();
            // Outside touches do not close the dialog; only Cancel or a selection handled in
            // onSelected dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is built in any case but shown only while the host activity is neither
            // finishing nor destroyed.
            if (!getHostActivity().isFinishing() && !getHostActivity().isDestroyed()) {
                dialog.show();
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tvCancel.setOnClickListener(this::dismissCountryDialog);
        }
        else {
            CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        countryListener = this;
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().headerToolbar.setVisibility(View.GONE);
        AppState.AppStateAccessor appState = AppState.accessor;
        String appLang = appState.getLanguageCode();
        // Only Arabic ("ar", in any case) gets right-to-left layout; every other language is
        // forced to left-to-right.
        if (appLang.equalsIgnoreCase("ar")) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Puts the repository's stored last name back into AppState; this needs presenter to be
        // injected already.
        appState.restoreLastName(presenter.getLastName());
        // When AppState holds no country, the code label keeps its layout text and list entry 0
        // becomes the country used for parsing.
        if (!appState.getCountry().equals("")) {
            initialCountryIndex = findCountryIndex(appState.getCountry());
            binding.tvCountryCode.setText("+" + CountryList.getCountries().get(initialCountryIndex).getDialCode());
        }
        selectedCountry = CountryList.getCountries().get(initialCountryIndex);
        // Formats the number as (xxx) xxx-xxxx while it is typed
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any validation error clears as soon as the text changes.
                binding.etPhone.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.btnSendText.setEnabled(true);
                String enterdVal = binding.etPhone.getText().toString();
                int size = binding.etPhone.getText().length();
                // Each setText re-enters this watcher, so insertions chain. Typing 5 gives "(5".
                // At length 5, "(5551" becomes "(555)1", which at length 6 at once becomes "(555)
                // 1". At length 10, "(555) 1234" becomes "(555) 123-4". Text ending in "-" or " "
                // is left alone, so deleting back to a separator does not re-add it.
                if (!enterdVal.endsWith("-") && !enterdVal.endsWith(" ")) {
                   if(size == 1) {
                       if (!enterdVal.contains("(")) {
                           binding.etPhone.setText((new StringBuilder(enterdVal).insert(enterdVal.length() - 1, "(").toString()));
                           binding.etPhone.setSelection(binding.etPhone.getText().length());
                       }
                   } else if(size == 5) {
                       if (!enterdVal.contains(")")) {
                           binding.etPhone.setText((new StringBuilder(enterdVal).insert(enterdVal.length() - 1, ")").toString()));
                           binding.etPhone.setSelection(binding.etPhone.getText().length());
                       }
                   } else if (size == 6) {
                       binding.etPhone.setText((new StringBuilder(enterdVal).insert(enterdVal.length() - 1, " ").toString()));
                       binding.etPhone.setSelection(binding.etPhone.getText().length());
                   } else if (size == 10) {
                       if (!enterdVal.contains("-")) {
                           binding.etPhone.setText((new StringBuilder(enterdVal).insert(enterdVal.length() - 1, "-").toString()));
                           binding.etPhone.setSelection(binding.etPhone.getText().length());
                       }
                   }
                }
            }
        });
    }

    @Override
    public void dispose() {
        RxUtils.dispose(disposables);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers as the repository's profile listener once per fragment creation.
        getRepository().addProfileListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSendlinkCustomerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the three click targets wired in setupViews.
        int id = view.getId();
        if (id == R.id.ll_phone) {
            showCountryPicker();
            hideKeyboard();
        } else if (id == R.id.btn_start_over) {
            onStartOverClicked();
        } else if(id == R.id.btn_send_text) {
            onSendTextClicked();
        }
    }

    @Override
    public void onSelected(Country country) {
        binding.btnSendText.setEnabled(true);
        // setCountry updates selectedCountry and selectedCountryIndex, and the label then reads
        // the dial code at that index, e.g. "+44" for a country whose dial code is 44.
        setCountry(country.getCode());
        binding.etPhone.setError(null);

        binding.tvCountryCode.setText(("+" + CountryList.getCountries().get(selectedCountryIndex).getDialCode()));
        dialog.dismiss();
    }

    /**
     * TIMEOUT retries sendLink with the current field values, and SEND_LINK_SUCCESS navigates
     * home; all other alert types are ignored.
     */
    @Override
    public void onProfileError(ErrorType alert, String retry) {
        if (alert.equals(ErrorType.TIMEOUT)) {
            sendLink();
        }
        else if(alert.equals(ErrorType.SEND_LINK_SUCCESS)){
            listener.navigateToHome();
        }
    }

    @Override
    public void onProfileFailed(ErrorType alert) {

    }

    /**
     * There is no break, so when several entries share a code the last one wins; an unknown code
     * leaves both fields unchanged.
     */
    public void setCountry(String countryCode) {

        for (int i = 0; i < CountryList.getCountries().size(); i++) {
            Country country = CountryList.getCountries().get(i);
            if (country.getCode().equalsIgnoreCase(countryCode)) {
                selectedCountry = country;
                selectedCountryIndex = i;
            }
        }
    }

    @Override
    public void onTimeout() {
        // The alert is shown only while attached and while neither HomeActivity's instance nor the
        // host activity is finishing or destroyed. A dying HomeActivity is logged; a dying host
        // returns silently.
        if (isAttached()) {
            if( HomeActivity.getInstance().isFinishing() || HomeActivity.getInstance().isDestroyed()) {
                CrashReporter.logMessage(getFragmentName() + " not attached to an activity.");
                return;
            }
            if( ((Activity)getHostContext()).isFinishing() || ((Activity)getHostContext()).isDestroyed()) {
                return;
            }
            AlertDialogHelper.showAlert(getHostActivity(), ErrorType.TIMEOUT, "", "", this);
        }
    }

    @Override
    public String getFragmentName() {
        return "SendLinkCustomer";
    }

    @Override
    public void onPause2() {

    }
}
