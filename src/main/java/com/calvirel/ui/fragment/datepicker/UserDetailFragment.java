/*
 * Drives a four-step user details form (personal, address, contact and optional custom fields)
 * shown in a ViewPager, and validates each section before the user may move on. All field values
 * and error flags live in the shared UserDetailsFields.INSTANCE lists, which are read by fixed
 * index, while AppState.Companion supplies configuration, country rules and loading or submitting
 * flags. onViewCreated builds the pager through applyLayoutSizes and starts the OCR details load;
 * the timeout and error callbacks then swap the progress view for the form. Every page change goes
 * through onStepChanged, every forward move through navigateNext, and a confirmed submission ends
 * in submitForm.
 */
package com.calvirel.ui.fragment.datepicker;

import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calvirel.R;
import com.calvirel.SwipeTouchListener;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.model.Submission;
import com.calvirel.binding.FragmentUserDetailBinding;
import com.calvirel.listener.callback.ItemSelectionListener;
import com.calvirel.repository.CacheRepository;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.PhoneNumber;
import com.calvirel.data.model.UserDetailsField;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.UserDetailsSection;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.ErrorHandler;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.NavigationCallback;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.picker.Country;
import com.calvirel.ui.picker.CountryAdapter;
import com.calvirel.ui.picker.CountryList;
import com.calvirel.ui.picker.UserDetailsPagerAdapter;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DateUtils;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.UiStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.calvirel.ui.fragment.Navigator;

/**
 * Implements many callback interfaces so that the pager adapter, pickers, dialogs, swipe helper
 * and upload service all report back to this one fragment. Each of them receives this instance
 * directly, through the listener fields or through the this argument.
 */
public class UserDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, UserDetailsPagerAdapter.FieldCallbacks, TimeoutListener, ErrorHandler, ComponentPickerFragment.SelectionListener, DatePickerDialogFragment.DatePickerListener, SwipeTouchListener.SwipeListener, NavigationCallback, ItemSelectionListener, ProfileLoadListener {

    private static final String TAG = "UserDetail";

    /**
     * One shared libphonenumber instance, used by buildPhoneInfo to split a number into country
     * code and national number.
     */
    public static final com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
    /**
     * Created in applyLayoutSizes; onTouchPaging feeds it the touches that HomeActivity forwards,
     * and it calls onSwipeLeft or onSwipeRight back.
     */
    SwipeTouchListener touchHelper;

    /**
     * Static, so every instance shares it. It is set by onSelected when the user picks a country
     * and by getSelectedCountryCode when a saved country code exists.
     */
    public static Country selectedCountry;

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    FragmentUserDetailBinding binding;

    /**
     * Points at whichever field list belongs to the current step, and is reassigned in
     * onStepChanged.
     */
    ArrayList<UserDetailsField> currentFields;
    /**
     * Created in onContactClicked. onSelected and dismissCountryDialog dismiss it, so they rely on
     * that method having run first.
     */
    androidx.appcompat.app.AlertDialog countryDialog;

    UserDetailsPagerAdapter stepAdapter;
    /**
     * Page count handed to the adapter: 3 by default, and applyLayoutSizes raises it to 4 when
     * document types exist, which adds the custom fields page.
     */
    int initialStep = 3;
    /**
     * Makes sure onStepChanged pushes initialStep into the adapter's page count only on its first
     * call.
     */
    private boolean stepInitialized = false;
    ItemSelectionListener fieldListener;
    private UserDetailsPagerAdapter.FieldCallbacks pagingListener;
    /**
     * Given to the confirm-submission alert so that onSubmissionConfirmed or onSubmissionCancelled
     * come back here.
     */
    NavigationCallback stepListener;
    CacheRepository cacheRepository;

    /**
     * Checks the address check value against the length bounds of the country rule at position,
     * and records the error on address field 6. Example with min 5 and max 8: a 4-character value
     * sets the formatted minimum-length message and returns false. A 6-character value clears the
     * error and returns true.
     */
    private boolean validateLength(String address, int position) {
        int minLength = AppState.Companion.getCountryRules().get(position).getMinLength();
        int maxLength = AppState.Companion.getCountryRules().get(position).getMaxLength();
        if (address.length() < minLength) {
            UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage(String.format(AppUtils.getValue("idpal_min_length_error"), minLength));
            UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(true);
            return false;
        } else {
            UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage("");
            UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(false);
            return address.length() <= maxLength;
        }
    }

    /**
     * Scans CountryList in order with a case-insensitive code match, so the first match wins. It
     * returns -1 when no country has that code.
     */
    public static int indexOfCountry(String code) {
        for (int i = 0; i < CountryList.getCountries().size(); ++i)
            if (code.equalsIgnoreCase(CountryList.getCountries().get(i).getCode())) return i;

        return -1;
    }

    /**
     * Without a connection it shows the no-internet alert with this fragment as handler.
     * onProfileError calls this method again when it receives NO_INTERNET, so each offline report
     * triggers another attempt.
     */
    private void loadUserDetails() {
        if (DeviceUtils.hasInternetConnection(requireContext())) {
            UploadService.startOcrDetailsService(requireContext(), this);
        } else if (isAttached()) AlertDialogHelper.showAlert(requireHostActivity(), ErrorType.NO_INTERNET, "", "", this);
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onProfileFailed(ErrorType error) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onProfileError(ErrorType errorType, String message) {
        // Only a no-internet error triggers a reload; any other profile error is ignored here.
        if (errorType.equals(ErrorType.NO_INTERNET)) {
            loadUserDetails();
        }
    }

    @Override
    public void onErrorMessage(String title, String message) {
        if (DeviceUtils.isActivityAlive()) {
            // The view changes are posted to the UI thread through HomeActivity, and only while
            // DeviceUtils reports the activity alive.
            HomeActivity.getInstance().runOnUiThread(this::showForm);

        }
    }

    private void onTouchPaging(MotionEvent event) {

        // HomeActivity forwards the raw touch events here, and the swipe helper reads them against
        // the pager.
        touchHelper.onTouch(binding.viewPager, event);
    }

    @Override
    public void onErrorDismissed() {
        // After an error alert is dismissed, the form goes back to the personal step and becomes
        // visible.
        requireHostActivity().runOnUiThread(this::resetToFirstStep);
    }

    /**
     * Looks up the saved country code in CountryList. As a side effect it stores the matching
     * Country in the static selectedCountry, then returns that country's dial code as text. When
     * no code is saved it returns an empty string and leaves selectedCountry unchanged.
     */
    public static String getSelectedCountryCode() {
        String savedCode = AppState.Companion.getSavedCountryCode();
        String dialCode = "";

        if (savedCode != null && !AppState.Companion.getSavedCountryCode().equals("")) {
            int index = indexOfCountry(AppState.Companion.getSavedCountryCode());
            selectedCountry = CountryList.getCountries().get(index);
            dialCode = String.valueOf(CountryList.getCountries().get(index).getDialCode());
        }
        return dialCode;
    }

    private void showForm() {
        // Swaps the loading animation for the form and clears the global loading flag; onTimeout
        // does the same.
        binding.progressLayout.setVisibility(View.GONE);
        binding.userDetailLayout.setVisibility(View.VISIBLE);
        AppState.Companion.setLoading(false);
    }
    private void resetToFirstStep(){
        // onStepChanged(0) restores the personal tab highlight, title and adapter section before
        // the form is shown again.
        onStepChanged(0);
        binding.progressLayout.setVisibility(View.GONE);
        binding.userDetailLayout.setVisibility(View.VISIBLE);
        AppState.Companion.setLoading(false);
    }
    /**
     * Passing true to navigateNext lets the last step open the confirm-submission dialog, which a
     * swipe does not do.
     */
    private void onNextClicked(View view) {
        if (isAttached())
            UploadService.logProcess(requireContext(), "userdetail_next_button_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        hideKeyboard(view);
        navigateNext(true);
    }

    private void onPersonalInfoClicked(View view) {
        if (isAttached())
            UploadService.logProcess(requireContext(), "userdetail_personal_info_icon_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        // The personal tab has no earlier section to check, so it can always be opened.
        showStep(UserDetailsSection.PERSONAL_INFORMATION, 0, true);
    }

    private void onAddressInfoClicked(View view) {
        if (isAttached())
            UploadService.logProcess(requireContext(), "userdetail_address_info_icon_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        // A required personal section must validate before the address tab opens. When it fails,
        // the personal page is shown with animate false so that the adapter refresh redraws the
        // new error states.
        if (!AppState.Companion.isPersonalOptional())
            if (validatePersonalInfo())
                showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, true);
            else showStep(UserDetailsSection.PERSONAL_INFORMATION, 0, false);
        else showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, true);
    }

    private void onContactInfoClicked(View view) {
        if (isAttached())
            UploadService.logProcess(requireContext(), "userdetail_contact_info_icon_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        // Each earlier section that is not optional must validate, in order, before the contact
        // tab opens. The first one that fails is shown instead, with animate false so its error
        // states are redrawn.
        if (!AppState.Companion.isPersonalOptional())
            if (validatePersonalInfo())
                if (!AppState.Companion.isAddressOptional())
                    if (validateAddressInfo())
                        showStep(UserDetailsSection.CONTACT_INFORMATION, 2, true);
                    else showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, false);
                else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, true);
            else showStep(UserDetailsSection.PERSONAL_INFORMATION, 0, false);
        else if (!AppState.Companion.isAddressOptional())
            if (validateAddressInfo())
                showStep(UserDetailsSection.CONTACT_INFORMATION, 2, true);
            else showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, false);
        else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, false);
    }

    private void onAdditionalInfoClicked(View view) {
        if (isAttached())
            UploadService.logProcess(requireContext(), "userdetail_additional_info_icon_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        // Applies the same cascade as the contact tab, now across personal, address and contact,
        // before index 3 opens. Example: personal is required and valid, address is optional and
        // contact is required but invalid, so the contact page is shown with its errors.
        if (!AppState.Companion.isPersonalOptional())
            if (validatePersonalInfo())
                if (!AppState.Companion.isAddressOptional())
                    if (validateAddressInfo())
                        if (validateContactInfo())
                            showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
                        else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, false);
                    else showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, false);
                else if (!AppState.Companion.isContactOptional())
                    if (validateContactInfo())
                        showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
                    else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, false);
                else showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
            else showStep(UserDetailsSection.PERSONAL_INFORMATION, 0, false);
        else if (!AppState.Companion.isAddressOptional())
            if (validateAddressInfo())
                if (!AppState.Companion.isContactOptional())
                    if (validateContactInfo())
                        showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
                    else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, false);
                else showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
            else showStep(UserDetailsSection.ADDRESS_INFORMATION, 1, false);
        else if (!AppState.Companion.isContactOptional())
            if (validateContactInfo())
                showStep(UserDetailsSection.CUSTOM_FIELDS, 3, true);
            else showStep(UserDetailsSection.CONTACT_INFORMATION, 2, false);
        else showStep(UserDetailsSection.CUSTOM_FIELDS, 3, false);
    }

    /**
     * The section is set before the page moves so that the adapter builds the right fields. The
     * flag does not change the scroll, which is always smooth; false only adds an adapter refresh
     * so that error flags set by the validators become visible.
     */
    private void showStep(UserDetailsSection step, int position, boolean animate) {
        stepAdapter.setSection(step);
        binding.viewPager.setCurrentItem(position, true);
        if (!animate)
            stepAdapter.notifyDataSetChanged();
    }

    public static UserDetailFragment newInstance() {
        UserDetailFragment fragment = new UserDetailFragment();
        return fragment;
    }

    private void clearAddressFields() {
        // Resets the address check field at index 6 to disabled, unlabeled, error-free, not
        // required ("0") and empty. fillAddressFields uses it whenever no country rule applies.
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setEnabled(false);
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setAddressCheckingFieldName(null);
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(false);
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage("");
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldIsRequired("0");
        UserDetailsFields.INSTANCE.getAddressFields().get(6).setValue("");
    }

    /**
     * Same as buildPhoneInfo: the number split into country code and national number.
     */
    public static PhoneNumber separatePhoneNumberWithCountryCode(String number) {
        return buildPhoneInfo(number);
    }

    /**
     * A "+" is put in front so that libphonenumber reads the country code from the leading digits;
     * the empty region is then not needed. Example: "353871234567" becomes country code 353 and
     * national number 871234567. On a parse failure the returned PhoneNumber keeps neither value
     * set.
     */
    public static PhoneNumber buildPhoneInfo(String number) {
        PhoneNumber phoneNumber = new PhoneNumber();

        try {
            Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse("+" + number, "");

            if (swissNumberProto != null) {
                phoneNumber.setPhoneNumber(String.valueOf(swissNumberProto.getNationalNumber()));
                phoneNumber.setCountryCode(String.valueOf(swissNumberProto.getCountryCode()));
            }
        } catch (Exception e) {
            if (!AppState.Companion.isCrashReportingEnabled()) {
                CrashReporter.recordException(e);
            }
        }
        return phoneNumber;
    }

    /**
     * Optional sections get the localized "optional" word in brackets after the title.
     */
    private void setSectionTitle(boolean isSectionOptional, String title) {
        if (!isSectionOptional) {
            binding.labelText.setText(title);
        } else {
            binding.labelText.setText(title + " (" + AppUtils.getValue("idpal_optional") + ")");
        }
    }

    /**
     * Validates the address check value against the rule for the country name held in address
     * field 4. It returns true when there are no country rules, the key is empty, no rule matches
     * the country, or an exception occurs. An empty value passes only when the rule marks it
     * optional. Otherwise the rule's regex must match and then validateLength decides. Error flags
     * are written to address field 6, and validateAddressInfo reads them from there.
     */
    public boolean validateFieldValue(String inputValue, String countryKey) {

        try {
            if (AppState.Companion.hasCountryRules()) {
                if (countryKey != null && !countryKey.isEmpty()) {
                    int pos = indexOfField(countryKey);
                    if (pos != -1) {
                        if (inputValue == null || inputValue.isEmpty()) {
                            // Address field related to the selected country is optional
                            boolean optional = AppState.Companion.getCountryRules().get(pos).isOptional();
                            if (optional) {
                                UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage("");
                                UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(false);
                            }
                            return optional;
                        }
                        String regexValidation = AppState.Companion.getCountryRules().get(pos).getRegexValidation();
                        if (AppUtils.matchesPattern(inputValue, regexValidation)) {
                            UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage("");
                            UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(false);
                            return validateLength(inputValue, pos);
                        } else {
                            UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage(AppUtils.getValue("idpal_invalid_format"));
                            UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(true);
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        return true;
    }

    /**
     * The field lists are read by fixed index. Personal: 0 gender, 1 birth date, 2 first name,
     * 3 last name, 4 country of birth. Address: 0 to 5 line one, line two, town, county, country,
     * postal code, and 6 the address check.
     */
    public void submitForm() {
        try {
            UserDetailsFields utility = UserDetailsFields.INSTANCE;
            Submission submission = new Submission();
            submission.setFirstName(nullToEmpty(utility.getPersonalFields().get(2).getValue()));
            // The birth date text is converted through DateUtils.parseDate, and an empty string is
            // passed when no date was entered.
            submission.setDateOfBirth(DateUtils.parseDate(nullToEmpty(utility.getPersonalFields().get(1).getValue())));
            submission.setLastName(nullToEmpty(utility.getPersonalFields().get(3).getValue()));
            submission.setPlaceOfBirth(nullToEmpty(utility.getPersonalFields().get(4).getValue()));
            submission.setTitle(nullToEmpty(utility.getPersonalFields().get(0).getValue()));

            submission.setAddressLine(nullToEmpty(utility.getAddressFields().get(0).getValue()));
            submission.setCity(nullToEmpty(utility.getAddressFields().get(2).getValue()));
            submission.setState(nullToEmpty(utility.getAddressFields().get(3).getValue()));
            submission.setZip(nullToEmpty(utility.getAddressFields().get(5).getValue()));
            submission.setCountry(nullToEmpty(utility.getAddressFields().get(4).getValue()));
            submission.setAddress(nullToEmpty(utility.getAddressFields().get(1).getValue()));

            submission.setEmail(nullToEmpty(utility.getContactFields().get(0).getValue()));
            submission.setPhone(nullToEmpty(utility.getContactFields().get(1).getValue()));

            // The address check value is copied only when the field holds text; otherwise the
            // submission's own default stays.
            if (utility.getAddressFields().get(6).getValue() != null && !utility.getAddressFields().get(6).getValue().isEmpty())
                submission.setAddressCheckValue(nullToEmpty(utility.getAddressFields().get(6).getValue()));

            // The submitting flag and the Submission are both stored in AppState before the
            // summary screen opens and the flow finishes. Any exception in this method is recorded
            // and swallowed, so neither navigation call runs after a failure.
            AppState.Companion.setSubmitting(true);
            AppState.Companion.setSubmission(submission);

            Navigator.openSummary();

            Navigator.finishFlow();
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

    @Override
    public void onSwipeRight() {
        // A backward swipe is let through to the pager only off the first page; onStepChanged
        // switches paging off again once the page changes.
        if (binding.viewPager.getCurrentItem() != 0)
            binding.viewPager.setPagingEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener fields must be set before applyLayoutSizes, because that method passes
        // pagingListener to the adapter it creates.
        pagingListener = this;
        fieldListener = this;
        applyLayoutSizes();
        stepListener = this;
        binding.nextButton.setEnabled(true);
        // The form stays hidden behind the progress animation until a load callback (onTimeout,
        // onErrorMessage or onErrorDismissed) reveals it.
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.userDetailLayout.setVisibility(View.GONE);
        AppState.Companion.setLoading(true);

        ViewGroup.LayoutParams progressParams = binding.gifImage.getLayoutParams();
        // The animation is sized to 13.4% of the screen height; on a 2000 px tall screen that is
        // 268 px.
        progressParams.height = (int) (AppState.Companion.getScreenHeight() * 0.134);
        binding.gifImage.setLayoutParams(progressParams);
        if (isAttached())
            Glide.with(requireHostActivity()).load(R.raw.idpal_circles).into(binding.gifImage);
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        if (isAttached()) {
            loadUserDetails();
            UiStyles.styleButton(requireContext(), binding.nextButton);
            // A custom button text color from AppState overrides the styled default only when it
            // is non-empty.
            if (AppState.Companion.getButtonTextColor() != null && !AppState.Companion.getButtonTextColor().isEmpty()) {
                binding.nextButton.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getButtonTextColor())));
            }
        } else
            CrashReporter.logMessage(TAG + " not attached to an activity.");

        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.personalInfoIcon.setOnClickListener(this::onPersonalInfoClicked);
        binding.addressInfoIcon.setOnClickListener(this::onAddressInfoClicked);
        binding.contactInfoIcon.setOnClickListener(this::onContactInfoClicked);
        binding.customFieldIcon.setOnClickListener(this::onAdditionalInfoClicked);
        // Pages start locked, so the user cannot swipe past validation; navigateNext and the swipe
        // callbacks open the lock only briefly.
        binding.viewPager.setPagingEnabled(false);
        binding.userDetailLayout.setOnClickListener(this::hideKeyboard);

    }

    /**
     * Null or empty text counts as valid, because required-field checks handle emptiness
     * elsewhere. Text that matches the idpal_regexatoz resource must also match the e-mail
     * pattern, taken from AppState when set and from the resource otherwise. Text that does not
     * match it only has to contain "@". When detached the method returns false.
     */
    public boolean validateEmail(String emailText) {
        if (isAttached()) {
            if (emailText != null && !emailText.isEmpty()) {
                String regex = requireContext().getResources().getString(R.string.idpal_regexatoz);
                String emailRegex = AppState.Companion.getEmailRegex() != null && !AppState.Companion.getEmailRegex().isEmpty() ? AppState.Companion.getEmailRegex() : requireContext().getResources().getString(R.string.idpal_regexemail);
                if (Pattern.matches(regex, emailText))
                    return Pattern.compile(emailRegex).matcher(emailText).matches();
                return emailText.contains("@");
            }
            return true;
        }
        CrashReporter.logMessage(TAG + " not attached to an activity.");
        return false;
    }

    public void setCountryCode2(Country country) {
        // The selected country's dial code is written into the phone contact field (index 1).
        UserDetailsFields.INSTANCE.getContactFields().get(1).setCountryCode(String.valueOf(country.getDialCode()));
    }

    private void dismissCountryDialog(View view) {
        countryDialog.dismiss();
    }

    @Override
    public void onSelected(Country country) {
        // Called by the country list adapter. It records the country, updates the phone field's
        // code, closes the dialog and refreshes the pager so the new code is displayed.
        selectedCountry = country;
        setCountryCode2(country);
        if (countryDialog.isShowing()) countryDialog.dismiss();
        androidx.viewpager.widget.PagerAdapter free = stepAdapter;
        if (free != null) free.notifyDataSetChanged();
    }

    /**
     * Finds a country rule by country name, case-insensitively, and returns the first match or -1.
     * validateFieldValue and fillAddressFields both depend on it.
     */
    public int indexOfField(String countryKey) {
        for (int i = 0; i < AppState.Companion.getCountryRules().size(); ++i)
            if (AppState.Companion.getCountryRules().get(i).getCountryName().equalsIgnoreCase(countryKey)) return i;
        return -1;
    }

    /**
     * Configures the address check field at index 6 from the country rule that matches
     * countryName. When rules exist the field is enabled first. A matching rule sets its label,
     * description, min and max lengths and required flag ("1" when the rule is not optional), and
     * clears old errors. No rules, no matching rule or any exception resets the field through
     * clearAddressFields.
     */
    public void fillAddressFields(String countryName) {
        try {
            if (AppState.Companion.hasCountryRules()) {
                UserDetailsFields.INSTANCE.getAddressFields().get(6).setEnabled(true);
                int pos = indexOfField(countryName);
                if (pos != -1) {
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(AppState.Companion.getCountryRules().get(pos).getMaxLength());
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setAddressCheckingFieldName(AppState.Companion.getCountryRules().get(pos).getFieldType());
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldDescription(AppState.Companion.getCountryRules().get(pos).getFieldType());
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setError(false);
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setErrorMessage("");
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldMinLength(String.valueOf(AppState.Companion.getCountryRules().get(pos).getMinLength()));
                    UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldMaxLength(String.valueOf(AppState.Companion.getCountryRules().get(pos).getMaxLength()));
                    if (AppState.Companion.getCountryRules().get(pos).isOptional())
                        UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldIsRequired("0");
                    else UserDetailsFields.INSTANCE.getAddressFields().get(6).setDataFieldIsRequired("1");
                } else {
                    clearAddressFields();
                }
            } else {
                clearAddressFields();
            }
        } catch (Exception e) {
            clearAddressFields();
        }
    }

    public void navigateNext(boolean next) {
        // Paging is locked first and switched on only just before a successful advance;
        // onStepChanged locks it again when the new page is selected.
        binding.viewPager.setPagingEnabled(false);
        UserDetailsSection section = stepAdapter.getSection();
        switch (section) {
            case PERSONAL_INFORMATION:
                // After personal validation the adapter is refreshed on both outcomes, so new or
                // cleared error messages are redrawn.
                if (validatePersonalInfo()) {
                    stepAdapter.notifyDataSetChanged();
                    binding.viewPager.setPagingEnabled(true);
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                } else {
                    stepAdapter.notifyDataSetChanged();
                    binding.viewPager.setPagingEnabled(false);
                }
                break;
            case ADDRESS_INFORMATION:
                if (validateAddressInfo()) {
                    binding.viewPager.setPagingEnabled(true);
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                } else {
                    stepAdapter.notifyDataSetChanged();
                    binding.viewPager.setPagingEnabled(false);
                }
                break;
            case CONTACT_INFORMATION:
                // The contact step counts as the last step when there are no custom fields. In
                // that case Next disables the button and opens the confirm-submission alert, and
                // onSubmissionCancelled re-enables it. A swipe (next false) moves on only when
                // custom fields exist.
                if (validateContactInfo()) {
                    binding.viewPager.setPagingEnabled(true);
                    if (next) {
                        if (UserDetailsFields.INSTANCE.getCustomFields().size() > 0)
                            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                        else {
                            binding.nextButton.setEnabled(false);
                            if (isAttached())
                                AlertDialogHelper.showConfirmSubmissionAlert(requireHostActivity(), stepListener);
                            else
                                CrashReporter.logMessage(TAG + " not attached to an activity.");
                        }
                    } else if (UserDetailsFields.INSTANCE.getCustomFields().size() > 0)
                        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                } else {
                    stepAdapter.notifyDataSetChanged();
                    binding.viewPager.setPagingEnabled(false);
                }
                break;
            case CUSTOM_FIELDS:
                // On the custom fields page only the Next button (next true) can open the confirm
                // alert; a valid swipe just refreshes the page.
                if (validateCustomFields()) {
                    stepAdapter.notifyDataSetChanged();
                    if (next) {
                        binding.nextButton.setEnabled(false);
                        if (isAttached())
                            AlertDialogHelper.showConfirmSubmissionAlert(requireHostActivity(), stepListener);
                        else
                            CrashReporter.logMessage(TAG + " not attached to an activity.");
                    }
                } else {
                    stepAdapter.notifyDataSetChanged();
                }
                break;
        }


    }

    @Override
    public void onSwipeLeft() {
        // A forward swipe runs the same section validation as Next, but it never opens the
        // submission dialog.
        binding.viewPager.setPagingEnabled(true);
        navigateNext(false);
    }

    public void hideKeyboard(View view) {
        // Without the HomeActivity instance the keyboard is left as it is.
        if (HomeActivity.getInstance() != null) {
            InputMethodManager imm = (InputMethodManager) HomeActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onTimeout() {
        binding.progressLayout.setVisibility(View.GONE);
        binding.userDetailLayout.setVisibility(View.VISIBLE);
        AppState.Companion.setLoading(false);
    }

    @Override
    public void onSubmissionCancelled() {
        // Clears the submitting flag and re-enables Next, which navigateNext disabled before the
        // alert was shown.
        AppState.Companion.setSubmitting(false);
        if (isAttached())
            UploadService.logProcess(requireContext(), "user_details_submit_cancel_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        binding.nextButton.setEnabled(true);
    }

    @Override
    public void onStepChanged(int step) {

        // The button label is reset to "next" on every step, and only the steps that end the flow
        // change it to "submit".
        binding.nextButton.setText(AppUtils.getValue("idpal_next"));
        // Each case dims all four tabs, raises the active one to full opacity, sets the title,
        // adapter section and currentFields. The pager position matches the step number: 0
        // personal, 1 address, 2 contact, 3 custom.
        switch (step) {
            case 0:
                dimInactiveTabs();
                binding.personalInfoIcon.setAlpha(1.0f);
                setSectionTitle(AppState.Companion.isPersonalOptional(), AppUtils.getValue("idpal_personal_details"));
                stepAdapter.setSection(UserDetailsSection.PERSONAL_INFORMATION);
                currentFields = UserDetailsFields.INSTANCE.getPersonalFields();
                break;

            case 1:
                dimInactiveTabs();
                binding.addressInfoIcon.setAlpha(1.0f);
                setSectionTitle(AppState.Companion.isAddressOptional(), AppUtils.getValue("idpal_address_information"));
                stepAdapter.setSection(UserDetailsSection.ADDRESS_INFORMATION);
                currentFields = UserDetailsFields.INSTANCE.getAddressFields();
                // When a country of residence is already stored in address field 4, its address
                // check rules are applied again on arrival.
                String value = UserDetailsFields.INSTANCE.getAddressFields().get(4).getValue();
                if (value != null && !value.isEmpty()) {
                    fillAddressFields(value);
                }
                break;

            case 2:
                dimInactiveTabs();
                // With no document types there is no custom page, so contact is the final step and
                // Next becomes Submit.
                if (AppState.Companion.getDocumentTypes().isEmpty())
                    binding.nextButton.setText(AppUtils.getValue("idpal_submit"));
                binding.contactInfoIcon.setAlpha(1.0f);
                setSectionTitle(AppState.Companion.isContactOptional(), AppUtils.getValue("idpal_contact_information"));
                stepAdapter.setSection(UserDetailsSection.CONTACT_INFORMATION);
                currentFields = UserDetailsFields.INSTANCE.getContactFields();
                break;

            case 3:
                dimInactiveTabs();
                binding.customFieldIcon.setAlpha(1.0f);
                stepAdapter.setSection(UserDetailsSection.CUSTOM_FIELDS);
                binding.labelText.setText(AppUtils.getValue("idpal_additional_information"));
                currentFields = UserDetailsFields.INSTANCE.getCustomFields();
                binding.nextButton.setText(AppUtils.getValue("idpal_submit"));
                break;
        }
        // Pushes the page count to the adapter once; applyLayoutSizes calls this method before the
        // adapter is attached, so the count is already set by then.
        if (!stepInitialized) {
            stepInitialized = true;
            stepAdapter.setPageCount(initialStep);
        }
        stepAdapter.notifyDataSetChanged();
        binding.viewPager.setPagingEnabled(false);
    }

    /**
     * Returns false when detached and true for empty text. Otherwise the number fails when the
     * idpal_regexphone pattern is found anywhere in it, when it is letters only, or when its
     * length is outside 4 to 15. Example: a 3-character entry fails on length alone, and so does a
     * 16-character one.
     */
    public boolean validatePhone(String phoneText) {
        if (!isAttached()) return false;
        if (phoneText == null || phoneText.isEmpty()) {
            return true;
        } else {
            String regex = requireContext().getResources().getString(R.string.idpal_regexphone);
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(phoneText);
            boolean isContain = m.find();
            boolean isChar = Pattern.matches("[a-zA-Z]+", phoneText);
            return !isContain && !isChar && phoneText.length() >= 4 && phoneText.length() <= 15;
        }
    }

    @Override
    public void onContactClicked() {
        if (isAttached()) {
            // Builds a country list dialog from an inflated layout. The list returned by
            // CountryList.getCountries() is sorted by name and then given to the adapter, which
            // reports the choice back to onSelected.
            View mainView = LayoutInflater.from(requireHostActivity()).inflate(R.layout.idpal_country_listitem_view, null);
            RecyclerView recyclerView = mainView.findViewById(R.id.list_item);
            TextView cancelTextView = mainView.findViewById(R.id.tv_cancel);
            cancelTextView.setText(AppUtils.getValue("idpal_cancel"));
            if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                cancelTextView.setTextColor(Color.parseColor(AppState.Companion.getPrimaryColor()));
            }
            Collections.sort(CountryList.getCountries(), (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));
            CountryAdapter adapter = new CountryAdapter(requireContext(), CountryList.getCountries(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(adapter);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireHostActivity());
            builder.setView(mainView);
            countryDialog = builder.create();
            // Outside touches do not close the dialog, so only a selection or the cancel text
            // dismisses it.
            countryDialog.setCanceledOnTouchOutside(false);
            // show it
            if (!requireHostActivity().isFinishing() && !requireHostActivity().isDestroyed()) {
                countryDialog.show();
            }
            countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cancelTextView.setOnClickListener(this::dismissCountryDialog);
        }
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");

    }

    @Override
    public void showPicker(boolean year, int position) {
        // Opens the date picker only while the host activity is alive; the chosen date comes back
        // through the DatePickerListener callbacks.
        if (!requireHostActivity().isFinishing() && !requireHostActivity().isDestroyed()) {
            DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment(this,
                    year, position);
            datePickerDialog.show(requireHostActivity().getSupportFragmentManager(), "UserDetailFragment");
        }

    }

    @Override
    public void onSectionFieldSelected(UserDetailsSection field, int position) {
        // Opens the value picker for the given section and field position only while the host
        // activity is alive.
        if (!requireHostActivity().isFinishing() && !requireHostActivity().isDestroyed()) {
            ComponentPickerFragment componentPicker = new ComponentPickerFragment(this, field, position);
            componentPicker.show(requireHostActivity().getSupportFragmentManager(), "UserDetailFragment");
        }
    }

    @Override
    public void onValueUpdated() {
        // Both field callbacks simply redraw the pager so the stored field state shows on screen.
        stepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFieldChanged() {
        stepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        // a country picked for the address section brings its own address check rules
        if (stepAdapter.getSection() == UserDetailsSection.ADDRESS_INFORMATION) {
            fillAddressFields(CountryList.getCountries().get(position).getName());
        }
        stepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmissionConfirmed() {
        // Logs the confirmation when attached, then builds and stores the submission.
        if (isAttached())
            UploadService.logProcess(requireContext(), "user_details_submit_confirm_clicked");
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        submitForm();
    }

    @Override
    public void dispose() {
    }

    /**
     * Sets all tabs to half opacity; callers then raise the active one back to 1.0.
     */
    public void dimInactiveTabs() {
        binding.personalInfoIcon.setAlpha(0.5f);
        binding.addressInfoIcon.setAlpha(0.5f);
        binding.contactInfoIcon.setAlpha(0.5f);
        binding.customFieldIcon.setAlpha(0.5f);
    }

    /**
     * Sizes the layout as fractions of the screen height, then tints icons, wires the swipe
     * helper, and creates and attaches the step adapter. Example on a 2000 px screen: guideline
     * 158, logo 184, label 78, tab row 128, pager gap 162, bottom gap 142, button 170, and bottom
     * spacer 120 px.
     */
    private void applyLayoutSizes() {
        // set for Guideline
        double guideLinePer = 0.079 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams topParam = binding.topGuideline.getLayoutParams();
        topParam.height = (int) guideLinePer;
        binding.topGuideline.setLayoutParams(topParam);

        //Logo image view
        double logoViewPer = 0.092 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams logoViewParam = binding.logoImage.getLayoutParams();
        logoViewParam.height = (int) logoViewPer;
        binding.logoImage.setLayoutParams(logoViewParam);


        double labelPer = 0.039 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams labelParam = binding.labelTop.getLayoutParams();
        labelParam.height = (int) labelPer;
        binding.labelTop.setLayoutParams(labelParam);

        double tabViewPer = 0.064 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams tabViewParam = binding.tabViewTop.getLayoutParams();
        tabViewParam.height = (int) tabViewPer;
        binding.tabViewTop.setLayoutParams(tabViewParam);

        double viewPagerPer = 0.081 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams viewPagerParam = binding.viewPagerTop.getLayoutParams();
        viewPagerParam.height = (int) viewPagerPer;
        binding.viewPagerTop.setLayoutParams(viewPagerParam);

        double bottomPer = 0.071 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams bottomParam = binding.bottomTop.getLayoutParams();
        bottomParam.height = (int) bottomPer;
        binding.bottomTop.setLayoutParams(bottomParam);

        double nextButtonPer = 0.085 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams nextButtonParam = binding.nextButton.getLayoutParams();
        nextButtonParam.height = (int) nextButtonPer;
        binding.nextButton.setLayoutParams(nextButtonParam);

        double bottomButtonPer = 0.060 * AppState.Companion.getScreenHeight();
        ViewGroup.LayoutParams bottomButtonParam = binding.buttonBottom.getLayoutParams();
        bottomButtonParam.height = (int) bottomButtonPer;
        binding.buttonBottom.setLayoutParams(bottomButtonParam);

        // The address icon is tinted through its background while the other icons use an image
        // tint, and the validators follow the same split. The custom icon also gets a 6dp stroke,
        // which requires its background to be a GradientDrawable.
        if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
            androidx.core.widget.ImageViewCompat.setImageTintList(binding.personalInfoIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
            androidx.core.widget.ImageViewCompat.setImageTintList(binding.contactInfoIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
            androidx.core.widget.ImageViewCompat.setImageTintList(binding.customFieldIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
            binding.addressInfoIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
            GradientDrawable drawable = (GradientDrawable) binding.customFieldIcon.getBackground();
            drawable.setStroke((int) getResources().getDimension(R.dimen.idpal_6dp), Color.parseColor(AppState.Companion.getPrimaryColor()));
        }
        touchHelper = new SwipeTouchListener(requireContext(), this);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().setTouchListener(this::onTouchPaging);
        }
        if (AppState.Companion.getLogo() != null) {
            binding.logoImage.setImageBitmap(AppState.Companion.getLogo());
        }

        dimInactiveTabs();
        binding.personalInfoIcon.setAlpha(1.0f);

        currentFields = new ArrayList<>();
        // With no document types the custom tab and its separator are hidden; otherwise the page
        // count grows from 3 to 4.
        if (AppState.Companion.getDocumentTypes().isEmpty()) {
            binding.customFieldIcon.setVisibility(View.GONE);
            binding.customFieldSeparator.setVisibility(View.GONE);
        } else initialStep++;
        stepAdapter = new UserDetailsPagerAdapter(requireContext(),
                UserDetailsFields.INSTANCE.getPersonalFields(), pagingListener, initialStep);
        // onStepChanged runs before setAdapter so that the section, fields and page count are set
        // when the pager first asks for pages.
        onStepChanged(0);
        binding.viewPager.setAdapter(stepAdapter);

        // Icons are square at 8.5% of the screen width; on a 1080 px wide screen that is 91 px.
        int iconWidth = (int) (0.085 * AppState.Companion.getScreenWidth());
        ViewGroup.LayoutParams personalInfoParams = binding.personalInfoIcon.getLayoutParams();
        personalInfoParams.width = iconWidth;
        personalInfoParams.height = iconWidth;
        binding.personalInfoIcon.setLayoutParams(personalInfoParams);

        ViewGroup.LayoutParams addressInfoParams = binding.addressInfoIcon.getLayoutParams();
        addressInfoParams.width = iconWidth;
        addressInfoParams.height = iconWidth;
        binding.addressInfoIcon.setLayoutParams(addressInfoParams);

        ViewGroup.LayoutParams contactInfoParams = binding.contactInfoIcon.getLayoutParams();
        contactInfoParams.width = iconWidth;
        contactInfoParams.height = iconWidth;
        binding.contactInfoIcon.setLayoutParams(contactInfoParams);

        ViewGroup.LayoutParams customFieldParams = binding.customFieldIcon.getLayoutParams();
        customFieldParams.width = iconWidth;
        customFieldParams.height = iconWidth;
        binding.customFieldIcon.setLayoutParams(customFieldParams);


        // Each separator is 16.6% of the screen width, 179 px on a 1080 px wide screen.
        int separatorWidth = (int) (0.166 * AppState.Companion.getScreenWidth());
        ViewGroup.LayoutParams separatorParams = binding.addressInfoSeparator.getLayoutParams();
        separatorParams.width = separatorWidth;
        binding.addressInfoSeparator.setLayoutParams(separatorParams);

        ViewGroup.LayoutParams separatorParam = binding.contactInfoSeparator.getLayoutParams();
        separatorParam.width = separatorWidth;
        binding.contactInfoSeparator.setLayoutParams(separatorParam);

        ViewGroup.LayoutParams optionalParams = binding.customFieldSeparator.getLayoutParams();
        optionalParams.width = separatorWidth;
        binding.customFieldSeparator.setLayoutParams(optionalParams);

        // Registering the page listener routes every page change, whether from a swipe or
        // setCurrentItem, into onStepChanged.
        binding.viewPager.addOnPageChangeListener(this);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().mainToolbar.setVisibility(View.GONE);
        }

        if (isAttached())
            binding.nextButton.setText(requireContext().getString(R.string.idpal_next));
        else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page index and step number are the same, so the selected page is passed straight to
        // onStepChanged.
        onStepChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the repository, and hides the activity's binding view while
        // the form is active; onDestroyView shows it again.
        getRepository().register(this);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().hideBindingView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the onCreate and applyLayoutSizes changes on HomeActivity (binding view and touch
        // listener) before the binding is dropped.
        HomeActivity.getInstance().showBindingView();
        HomeActivity.getInstance().clearListener();
        binding = null;
    }

    /**
     * When the section is optional no field is checked and true is returned. Otherwise each field
     * marked required with "1" (case-insensitive) must hold non-blank text after trimming, and
     * failures get an error message. The date of birth gets the selection wording instead of the
     * missing-field wording. The personal icon turns the error color on failure and back to the
     * primary color on success.
     */
    public boolean validatePersonalInfo() {
        boolean valid = true;
        ArrayList<String> errors = new ArrayList<>();
        if (!AppState.Companion.isPersonalOptional()) {
            valid = false;
            for (int i = 0; i < UserDetailsFields.INSTANCE.getPersonalFields().size(); i++) {
                String value;
                UserDetailsField model = UserDetailsFields.INSTANCE.getPersonalFields().get(i);
                if (model != null && model.getDataFieldIsRequired().equalsIgnoreCase("1")) {
                    value = model.getValue();
                    if (value == null || value.trim().length() <= 0) {
                        model.setError(true);
                        if (model.getDataFieldName().equals("idpal_dob")) {
                            model.setErrorMessage(String.format(AppUtils.getValue("idpal_no_field_selection"),
                                    AppUtils.getValue(model.getDataFieldName())));
                        } else
                            model.setErrorMessage(String.format(AppUtils.getValue("idpal_missing_required_field"),
                                    AppUtils.getValue(model.getDataFieldName())));
                        errors.add(UserDetailsFields.INSTANCE.getPersonalFields().get(i).getDataFieldName());
                    } else {
                        model.setError(false);
                        model.setErrorMessage("");
                    }
                } else {
                    model.setError(false);
                    model.setErrorMessage("");
                }
                // The result is recomputed from the error list after every field, so it ends as
                // true only when no required field was blank.
                valid = errors.isEmpty();
            }
        }
        if (isAttached()) {
            if (!valid)
                androidx.core.widget.ImageViewCompat.setImageTintList(binding.personalInfoIcon, ColorStateList.valueOf(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.idpal_error_alert, null)));
            else {
                if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(binding.personalInfoIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
                }
            }
        }
        return valid;
    }

    private String nullToEmpty(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Checks address fields like validatePersonalInfo, except that the address check field is also
     * run through validateFieldValue against the country in field 4. The result for that field is
     * read from field 6's error flag rather than from the return value, so the check field must
     * stay at index 6. An optional section skips all checks and returns true.
     */
    public boolean validateAddressInfo() {
        boolean valid = true;
        ArrayList<String> errors = new ArrayList<>();
        if (!AppState.Companion.isAddressOptional()) {
            for (int i = 0; i < UserDetailsFields.INSTANCE.getAddressFields().size(); i++) {
                UserDetailsField model = UserDetailsFields.INSTANCE.getAddressFields().get(i);
                if (model != null && model.getDataFieldIsRequired().equalsIgnoreCase("1")) {
                    if (model.getValue() == null || model.getValue().trim().length() <= 0) {
                        model.setError(true);
                        if (model.getDataFieldName().equals("idpal_address_check_field")) {
                            model.setErrorMessage(String.format(AppUtils.getValue("idpal_missing_required_field"),
                                    model.getAddressCheckingFieldName()));
                        } else
                            model.setErrorMessage(String.format(AppUtils.getValue("idpal_missing_required_field"),
                                    AppUtils.getValue(model.getDataFieldName())));
                        errors.add(model.getDataFieldName());

                    } else {
                        if (model.getDataFieldName().equalsIgnoreCase("idpal_address_check_field")) {
                            String inputValue = model.getValue();
                            String countryKey = UserDetailsFields.INSTANCE.getAddressFields().get(4).getValue();
                            validateFieldValue(inputValue, countryKey);
                            if (UserDetailsFields.INSTANCE.getAddressFields().get(6).isError()) {
                                errors.add(model.getDataFieldName());
                            }
                        } else {
                            model.setError(false);
                            model.setErrorMessage("");
                        }
                    }
                } else if (model != null && model.getDataFieldName().equalsIgnoreCase("idpal_address_check_field")) {
                    String inputValue = UserDetailsFields.INSTANCE.getAddressFields().get(i).getValue();
                    String countryKey = UserDetailsFields.INSTANCE.getAddressFields().get(4).getValue();
                    validateFieldValue(inputValue, countryKey);
                    if (UserDetailsFields.INSTANCE.getAddressFields().get(6).isError()) {
                        errors.add(model.getDataFieldName());
                    }
                } else {
                    model.setError(false);
                    model.setErrorMessage("");
                }
            }
            valid = errors.isEmpty();
        }
        if (isAttached()) {
            if (valid) {
                if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                    binding.addressInfoIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
                }
            } else
                binding.addressInfoIcon.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.idpal_error_alert, null)));
        }

        return valid;
    }

    /**
     * With a required section, each required contact field must be filled and also pass its format
     * check. With an optional section, e-mail and phone are still format-checked, but since both
     * validators accept empty text, blanks pass. The contact icon is tinted to show the outcome.
     */
    public boolean validateContactInfo() {
        boolean valid;
        ArrayList<String> errors = new ArrayList<>();
        if (!AppState.Companion.isContactOptional()) {
            for (int i = 0; i < UserDetailsFields.INSTANCE.getContactFields().size(); i++) {
                UserDetailsField model = UserDetailsFields.INSTANCE.getContactFields().get(i);
                if (model != null && model.getDataFieldIsRequired().equalsIgnoreCase("1")) {
                    if (model.getValue() == null || model.getValue().trim().length() <= 0) {
                        model.setError(true);
                        model.setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                                AppUtils.getValue(model.getDataFieldName())));
                        errors.add(model.getDataFieldName());

                    } else {
                        String value;
                        value = model.getValue();
                        // the first contact field is the e-mail, the second the phone number
                        if ((i == 0 ?
                                validateEmail(value) :
                                (i == 1)
                                        && validatePhone(value))) {
                            model.setError(false);
                            model.setErrorMessage("");

                        } else {
                            model.setError(true);
                            model.setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                                    AppUtils.getValue(model.getDataFieldName())));

                            errors.add(model.getDataFieldName());

                        }
                    }
                } else {
                    model.setError(false);
                    model.setErrorMessage("");
                }
            }
            valid = errors.isEmpty();
        } else {
            if (!validateEmail(UserDetailsFields.INSTANCE.getContactFields().get(0).getValue())) {
                UserDetailsFields.INSTANCE.getContactFields().get(0).setError(true);
                UserDetailsFields.INSTANCE.getContactFields().get(0).setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                        AppUtils.getValue(UserDetailsFields.INSTANCE.getContactFields().get(0).getDataFieldName())));
            } else {
                UserDetailsFields.INSTANCE.getContactFields().get(0).setError(false);
                UserDetailsFields.INSTANCE.getContactFields().get(0).setErrorMessage("");
            }
            if (!validatePhone(UserDetailsFields.INSTANCE.getContactFields().get(1).getValue())) {
                UserDetailsFields.INSTANCE.getContactFields().get(1).setError(true);
                UserDetailsFields.INSTANCE.getContactFields().get(1).setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                        AppUtils.getValue(UserDetailsFields.INSTANCE.getContactFields().get(1).getDataFieldName())));
            } else {
                UserDetailsFields.INSTANCE.getContactFields().get(1).setError(false);
                UserDetailsFields.INSTANCE.getContactFields().get(1).setErrorMessage("");
            }
            // The validators are called again here instead of reusing the flags set just above,
            // and they return the same results for the same input.
            valid = validateEmail(UserDetailsFields.INSTANCE.getContactFields().get(0).getValue()) &&
                    validatePhone(UserDetailsFields.INSTANCE.getContactFields().get(1).getValue());
        }

        if (isAttached()) {
            if (!valid) {
                androidx.core.widget.ImageViewCompat.setImageTintList(binding.contactInfoIcon, ColorStateList.valueOf(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.idpal_error_alert, null)));
            } else {
                if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(binding.contactInfoIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
                }
            }
        } else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        return valid;
    }

    /**
     * Required custom fields must hold non-blank text, and the wording of the missing-value
     * message depends on the field type. Filled fields are then checked by type: "1" and "2"
     * against the minimum length, "3" as an e-mail and "4" as a date, while "5" to "7" accept any
     * text. The custom icon's stroke and tint show the result.
     */
    public boolean validateCustomFields() {

        boolean valid;
        ArrayList<String> errors = new ArrayList<>();
        valid = false;
        for (int i = 0; i < UserDetailsFields.INSTANCE.getCustomFields().size(); i++) {
            UserDetailsField model = UserDetailsFields.INSTANCE.getCustomFields().get(i);
            if (model != null && model.getDataFieldIsRequired().equals("1")) {
                if (model.getValue() == null || model.getValue().trim().length() <= 0) {
                    model.setError(true);
                    if (model.getDataFieldType().equals("4") || model.getDataFieldType().equals("5")) {
                        model.setErrorMessage(String.format(AppUtils.getValue("idpal_no_field_selection"),
                                model.getDataFieldName()));
                    } else if (model.getDataFieldType().equals("6") || model.getDataFieldType().equals("7")) {
                        model.setErrorMessage(String.format(AppUtils.getValue("idpal_complete_this_field"),
                                model.getDataFieldName()));
                    } else
                        model.setErrorMessage(String.format(AppUtils.getValue("idpal_missing_required_field"),
                                model.getDataFieldName()));
                    errors.add(model.getDataFieldName());
                } else {
                    String value = model.getValue();
                    switch (model.getDataFieldType()) {
                        case "1":
                        case "2":
                            int minLength;
                            try {
                                // A missing minimum length counts as 0, and an unparseable one is
                                // recorded and also treated as 0. Example with minimum "3": "ab"
                                // fails with the message formatted with 3, and "abc" passes.
                                minLength = model.getDataFieldMinLength() != null ? Integer.parseInt(model.getDataFieldMinLength()) : 0;
                            } catch (Exception e) {
                                // no minimum length
                                CrashReporter.recordException(e);
                                minLength = 0;
                            }
                            if (value.length() >= minLength) {
                                model.setError(false);
                                model.setErrorMessage("");
                            } else {
                                model.setError(true);
                                model.setErrorMessage(String.format(AppUtils.getValue("idpal_min_length_error"), minLength));
                                errors.add(model.getDataFieldName());
                            }
                            break;
                        case "3":
                            if (validateEmail(value)) {
                                model.setError(false);
                                model.setErrorMessage("");
                            } else {
                                model.setError(true);
                                model.setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                                        model.getDataFieldName()));
                                errors.add(model.getDataFieldName());
                            }
                            break;
                        case "4":
                            if (validateOptionalValue(value)) {
                                model.setError(false);
                                model.setErrorMessage("");
                            } else {
                                model.setError(true);
                                model.setErrorMessage(String.format(AppUtils.getValue("idpal_please_enter_valid"),
                                        model.getDataFieldName()));
                                errors.add(model.getDataFieldName());
                            }
                            break;
                        case "5":
                            model.setError(false);
                            model.setErrorMessage("");
                            break;
                        case "6":
                            model.setError(false);
                            model.setErrorMessage("");
                            break;
                        case "7":
                            model.setError(false);
                            model.setErrorMessage("");
                            break;
                    }
                }
            } else {
                model.setError(false);
                model.setErrorMessage("");
            }
            valid = errors.isEmpty();
        }
        if (isAttached()) {
            if (valid) {
                GradientDrawable drawable = (GradientDrawable) binding.customFieldIcon.getBackground();
                if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
                    drawable.setStroke((int) getResources().getDimension(R.dimen.idpal_6dp), Color.parseColor(AppState.Companion.getPrimaryColor()));
                    androidx.core.widget.ImageViewCompat.setImageTintList(binding.customFieldIcon, ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
                }
            } else {
                // The error color goes on both the ring stroke and the icon tint, so the whole tab
                // shows the failure.
                GradientDrawable drawable = (GradientDrawable) binding.customFieldIcon.getBackground();
                drawable.setStroke((int) getResources().getDimension(R.dimen.idpal_6dp), androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.idpal_error_alert, null));
                androidx.core.widget.ImageViewCompat.setImageTintList(binding.customFieldIcon, ColorStateList.valueOf(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.idpal_error_alert, null)));
            }
        } else
            CrashReporter.logMessage(TAG + " not attached to an activity.");
        return valid;
    }

    /**
     * Null or empty counts as valid, and any other text must be a valid date according to
     * DateUtils.isValidDate.
     */
    public boolean validateOptionalValue(String value) {
        if (value == null || value.isEmpty()) {
            // optional so no error can be produced
            return true;
        }
        return DateUtils.isValidDate(value);
    }

}
