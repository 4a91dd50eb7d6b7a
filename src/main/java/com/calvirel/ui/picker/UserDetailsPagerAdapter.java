/*
 * Builds the pages of a ViewPager of user detail form fields, with one inflated row for each
 * enabled field. instantiateItem walks the field list and calls createFieldView for each enabled
 * field. That method sizes the row from the screen dimensions, picks the label and hint text, and
 * sets up the input by the field's type code: text, numeric, email, tap-to-open picker or
 * selector, or a CheckBoxListAdapter or RadioAdapter list. Typed text is written into the matching
 * list of UserDetailsFields.INSTANCE, which is chosen by the static section. Taps on pickers,
 * selectors and the phone prefix go to the FieldCallbacks host, and two helpers share the error
 * styling.
 */
package com.calvirel.ui.picker;

import androidx.viewpager.widget.PagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.app.AppState.AppStateAccessor;
import com.calvirel.binding.UserDetailFieldsBinding;
import com.calvirel.binding.UserDetailItemsBinding;
import com.calvirel.callback.UserDetailsFieldCallback;
import com.calvirel.callback.UserDetailsFieldListener;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.UserDetailsField;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.UserDetailsSection;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;

import java.util.ArrayList;

/**
 * Passes itself as listener, callback and dialog callback to the list adapters and alert dialogs
 * it creates.
 */
public class UserDetailsPagerAdapter extends PagerAdapter implements UserDetailsFieldListener , UserDetailsFieldCallback,ProfileLoadListener {
    private final Context context;
    /**
     * Page count reported to the ViewPager, kept apart from fields, so each page built holds the
     * same full set of enabled rows.
     */
    private int pageCount;
    /**
     * Held by reference. An index in this list is also used to index the current section's list in
     * UserDetailsFields when text changes, so the two lists must be in the same order.
     */
    ArrayList<UserDetailsField> fields;
    /**
     * Static, so the section set through any instance is the one every instance reads. It decides
     * RTL layout, picker mode and where edits are stored.
     */
    private static UserDetailsSection section;
    /**
     * All three are set to this adapter in the constructor, so it can be handed to child adapters
     * and dialogs under each interface type.
     */
    UserDetailsFieldListener refreshListener;
    UserDetailsFieldCallback errorListener;
    ProfileLoadListener dialogCallback;
    int currentPosition = 0;
    private final FieldCallbacks callbacks;

    /**
     * Implemented by the host to handle taps that need UI outside the page: opening a picker,
     * choosing a section field, or a tap on the phone prefix area.
     */
    public interface FieldCallbacks {
        void showPicker(boolean isStandard, int position);
        void onSectionFieldSelected(UserDetailsSection section, int position);
        void onContactClicked();
    }

    public UserDetailsPagerAdapter(Context context, ArrayList<UserDetailsField> fields,
                                   FieldCallbacks callbacks, int pageCount) {
        this.context = context;
        this.fields = fields;
        this.pageCount = pageCount;
        this.callbacks = callbacks;
        refreshListener = this;
        errorListener = this;
        dialogCallback = this;
    }

    /**
     * Switches a text-style row between error and normal looks. In error, the one-space error text
     * turns on the layout's error styling without showing a message, and the error icon is
     * removed. The pencil button appears so the message can be read in a dialog instead. Out of
     * error, the trailing arrow is restored only when showArrowWhenValid is true, which picker and
     * selector rows pass. The normal branch leaves the label colour as it is, so callers reset it,
     * as the text watcher does.
     */
    private void applyFieldErrorState(UserDetailsField field, UserDetailFieldsBinding binding, boolean showArrowWhenValid) {
        if (field.isError()) {
            binding.textInputLayout.setErrorEnabled(true);
            binding.textInputLayout.setError(" ");
            binding.textInputLayout.setErrorIconDrawable(null);
            binding.ibEditLabel.setVisibility(View.VISIBLE);
            binding.tvTextLabel.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.idpal_error_alert));
            binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            binding.textInputLayout.setErrorEnabled(false);
            binding.textInputLayout.setError("");
            binding.ibEditLabel.setVisibility(View.GONE);
            if (showArrowWhenValid) {
                binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.idpal_ic_et_right_arrow), null);
            }
        }
    }

    /**
     * Used for checkbox and radio rows, whose text input is hidden, so the error cue is the
     * separator colour and the ibTextLabel icon. In the normal state the label returns to the
     * selectable colour only when one is set.
     */
    private void applyIndicatorState(UserDetailsField field, UserDetailFieldsBinding binding) {
        if (field.isError()) {
            binding.separatorView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.idpal_error_alert));
            binding.ibTextLabel.setVisibility(View.VISIBLE);
            binding.tvTextLabel.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.idpal_error_alert));
        } else {
            binding.ibTextLabel.setVisibility(View.GONE);
            binding.separatorView.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(context, R.color.idpal_notification_indicator));
            AppStateAccessor appState = AppState.accessor;
            if (appState.getSelectable() != null && !appState.getSelectable().isEmpty()) {
                binding.tvTextLabel.setTextColor(Color.parseColor(appState.getSelectable()));
            }
        }
    }

    /**
     * Starts from a plain text-input row with the list, separator and phone views hidden, and lets
     * the type switch show what it needs. position is the field's index in fields, counting
     * disabled fields, and edits and callbacks use it to find the field again.
     */
    private View createFieldView(UserDetailsField field, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UserDetailFieldsBinding binding = UserDetailFieldsBinding.inflate(inflater);

        binding.rvPicker.setVisibility(View.GONE);
        binding.separatorView.setVisibility(View.GONE);
        binding.textInputLayout.setVisibility(View.VISIBLE);
        binding.clPhone.setVisibility(View.GONE);
        binding.viewFromLayoutCode.setVisibility(View.GONE);

        AppStateAccessor appState = AppState.accessor;
        // Color.parseColor throws on a string it cannot parse, so a non-empty selectable colour
        // must be a valid colour string.
        if (appState.getSelectable() != null && !appState.getSelectable().isEmpty()) {
            binding.tvTextLabel.setTextColor(Color.parseColor(appState.getSelectable()));
        }

        ViewGroup.LayoutParams lp = binding.tvTextLabel.getLayoutParams();
        // Heights follow the screen and the cast truncates; a 2000 px tall screen gives a 50 px
        // label and a 26 px spacer.
        lp.height = (int) (appState.getScreenHeight() * 0.025);
        binding.tvTextLabel.setLayoutParams(lp);

        ViewGroup.LayoutParams vlp = binding.viewSpace.getLayoutParams();
        vlp.height = (int) (appState.getScreenHeight() * 0.013);
        binding.viewSpace.setLayoutParams(vlp);

        ViewGroup.LayoutParams vlp2 = binding.viewFromLayoutCode.getLayoutParams();
        // On a 1080 px wide screen this is 69 px, since 69.12 is truncated.
        vlp2.width = (int) (appState.getScreenWidth() * 0.064);
        binding.viewFromLayoutCode.setLayoutParams(vlp2);

        // Sizes are proportional to the screen dimensions
        ViewGroup.LayoutParams arrowLp = binding.ivArrow.getLayoutParams();
        // On a 1080 by 2000 px screen the arrow is 41 px wide and 20 px high.
        arrowLp.height = (int) (appState.getScreenHeight() * 0.010);
        arrowLp.width  = (int) (appState.getScreenWidth()  * 0.038);
        binding.ivArrow.setLayoutParams(arrowLp);

        ViewGroup.LayoutParams pencilLp = binding.ibEditLabel.getLayoutParams();
        pencilLp.width = (int) (appState.getScreenWidth() * 0.05);
        binding.ibEditLabel.setLayoutParams(pencilLp);

        ViewGroup.LayoutParams iconLp = binding.ibTextLabel.getLayoutParams();
        // On a 1080 by 2000 px screen this icon is 54 px wide and 100 px high.
        iconLp.width  = (int) (appState.getScreenWidth()  * 0.05);
        iconLp.height = (int) (appState.getScreenHeight() * 0.05);
        binding.ibTextLabel.setLayoutParams(iconLp);

        // The label text is sized to fit between 14 and 100 px in 1 px steps, using the platform
        // call from API 26 and the compat helper below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvTextLabel.setAutoSizeTextTypeUniformWithConfiguration(14,100,1,TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTextLabel,14,100,1,TypedValue.COMPLEX_UNIT_PX);
        }

        // A state-or-county field is renamed on its model, so the choice holds on later rebuilds.
        // With cached data it follows the address field at index 4: United States in any letter
        // case gives the state label and placeholder, and any other or null value gives county.
        // Without cached data, a getLabelS of 0 or 1 gives state and anything else gives county.
        if (field.getDataFieldName().equals("idpal_county") ||
                field.getDataFieldName().equals("idpal_state")){
            if (appState.isCached()){
                if (UserDetailsFields.INSTANCE.getAddressFields().get(4).getValue()!=null &&
                        UserDetailsFields.INSTANCE.getAddressFields().get(4).getValue().equalsIgnoreCase("United States")) {
                    field.setDataFieldName("idpal_state");
                    field.setDataFieldDescription("idpal_enter_state_placeholder");
                }else {
                    field.setDataFieldName("idpal_county");
                    field.setDataFieldDescription("idpal_enter_county_placeholder");
                }
            }else{
                field.setDataFieldName(appState.getLabelS() == 0 || appState.getLabelS() == 1 ? "idpal_state" : "idpal_county");
                field.setDataFieldDescription(appState.getLabelS() == 0 || appState.getLabelS() == 1 ? "idpal_enter_state_placeholder" : "idpal_enter_county_placeholder");
            }
        }

        // Label and hint are resource keys resolved through AppUtils only when the field has
        // neither a parameter name nor an address-checking name; otherwise the strings are shown
        // as they are.
        if (field.getDataFieldParameterName() == null && field.getAddressCheckingFieldName() == null ) {
            binding.tvTextLabel.setText(AppUtils.getLocalizedString(field.getDataFieldName()));
            binding.etCustomView.setHint(AppUtils.getLocalizedString(field.getDataFieldDescription()));
        }else {
            binding.tvTextLabel.setText(field.getDataFieldName());
            binding.etCustomView.setHint(field.getDataFieldDescription());
        }

        // Right-to-left for ar in any letter case, except in the custom fields section, which
        // stays left-to-right.
        if (appState.getUrlsA().equalsIgnoreCase("ar") && getSection() != UserDetailsSection.CUSTOM_FIELDS) {
            binding.clTextField.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            binding.clTextField.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // A non-empty address-checking name replaces the label set above. The hint becomes the
        // localized mandatory text when getDataFieldIsRequired is exactly 1, and the optional text
        // otherwise.
        if(field.getAddressCheckingFieldName() != null && !field.getAddressCheckingFieldName().isEmpty() ){
            binding.tvTextLabel.setText(field.getAddressCheckingFieldName());
            if(field.getDataFieldIsRequired().equals("1")){
                binding.etCustomView.setHint(AppUtils.getLocalizedString("idpal_mandatory"));
            }else{
                binding.etCustomView.setHint(AppUtils.getLocalizedString("idpal_optional"));
            }
        }

        // Set before the TextWatcher is attached below, so filling the field here neither clears
        // its error flag nor writes back into UserDetailsFields.
        binding.etCustomView.setText(field.getValue());

        // The pencil and the info icon open the same input-error dialog with the field's message,
        // with this adapter as its callback.
        binding.ibEditLabel.setOnClickListener(v ->
                AlertDialogHelper.showAlert((Activity) context, ErrorType.INPUT_ERROR,
                        "", field.getErrorMessage(), dialogCallback));

        binding.ibTextLabel.setOnClickListener(v ->
                AlertDialogHelper.showAlert((Activity) context, ErrorType.INPUT_ERROR,
                        "", field.getErrorMessage(), dialogCallback));

        if (appState.getSelectable() != null && !appState.getSelectable().isEmpty()) {
            TextViewCompat.setCompoundDrawableTintList(binding.etCustomView, ColorStateList.valueOf(Color.parseColor(appState.getSelectable())));
        }

        // The type code picks the row's behaviour. A code matching no case leaves the default text
        // input with no error styling, and a null code makes the switch throw.
        switch (field.getDataFieldType()) {
            case "1":
                binding.etCustomView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The length limit applies only when a max length is given; buildInputFilters
                // parses it, so it must be a decimal integer.
                if (field.getDataFieldMaxLength() != null && !field.getDataFieldMaxLength().isEmpty()) {
                    binding.etCustomView.setFilters(buildInputFilters(field));
                }
                applyFieldErrorState(field, binding, false);
                break;

            case "2":
                binding.etCustomView.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (field.getDataFieldMaxLength() != null && !field.getDataFieldMaxLength().isEmpty()) {
                    binding.etCustomView.setFilters(buildInputFilters(field));
                }

                // Only contact-section numeric rows show the phone prefix area. A country code of
                // 44 shows +44 and is also stored in app state; without a code the area still
                // shows, but its text is not set here.
                if (getSection() == UserDetailsSection.CONTACT_INFORMATION) {
                    if (field.getCountryCode() != null) {
                        binding.tvCountryCode.setText("+" + field.getCountryCode());
                        appState.setCountryCode("+" + field.getCountryCode());
                    }
                    binding.clPhone.setVisibility(View.VISIBLE);
                    binding.viewFromLayoutCode.setVisibility(View.VISIBLE);
                }
                applyFieldErrorState(field, binding, false);
                break;

            case "3":
                binding.etCustomView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                applyFieldErrorState(field, binding, false);
                break;

            // Picker rows take no keyboard input. A tap clears the error flag and asks the host
            // for a picker.
            case "4":
                binding.etCustomView.setFocusable(false);
                binding.etCustomView.setCursorVisible(false);
                binding.etCustomView.setOnClickListener(v -> onPickerClick(field, position, v));
                applyFieldErrorState(field, binding, true);
                break;

            // Like picker rows, but the tap goes through onSelectorClick. The arrow drawable comes
            // back only through applyFieldErrorState when the field is valid.
            case "5":
                binding.etCustomView.setFocusable(false);
                binding.etCustomView.setCursorVisible(false);
                binding.etCustomView.setOnClickListener(
                        v -> onSelectorClick(field, binding, position, v));
                binding.etCustomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                applyFieldErrorState(field, binding, true);
                break;

            // Checkbox rows hide the text input and list items in a RecyclerView. The adapter gets
            // a copy of the item list, the current value, the row's binding and this adapter as
            // refresh listener.
            case "6": {
                binding.textInputLayout.setVisibility(View.GONE);
                binding.rvPicker.setVisibility(View.VISIBLE);
                binding.separatorView.setVisibility(View.VISIBLE);
                ArrayList checkBoxItems =
                        new ArrayList<>(field.getDataFieldCheckboxItems());
                CheckBoxListAdapter adapter =
                        new CheckBoxListAdapter(checkBoxItems, field.getValue(), context, position, refreshListener, binding);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                binding.rvPicker.setLayoutManager(manager);
                binding.rvPicker.setAdapter(adapter);
                applyIndicatorState(field, binding);
                break;
            }

            // Radio rows mirror the checkbox case, but pass this adapter as the error callback and
            // no current value.
            case "7": {
                binding.textInputLayout.setVisibility(View.GONE);
                binding.rvPicker.setVisibility(View.VISIBLE);
                binding.separatorView.setVisibility(View.VISIBLE);
                ArrayList radioItems =
                        new ArrayList<>(field.getDataFieldRadioItems());
                RadioAdapter adapter =
                        new RadioAdapter(radioItems, context, position, errorListener, binding);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                binding.rvPicker.setLayoutManager(manager);
                binding.rvPicker.setAdapter(adapter);
                applyIndicatorState(field, binding);
                break;
            }
        }

        // Attached for every type, including list rows whose text input is hidden.
        binding.etCustomView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change clears the field's error, restores the selectable label colour and
                // copies the whole text into the section list at this row's index. The section is
                // read when the text changes, so a later setSection moves where edits from
                // existing rows go; a section with no case stores nothing.
                String text = s.toString();
                AppStateAccessor fieldState = AppState.accessor;
                if (fieldState.getSelectable() != null && !fieldState.getSelectable().isEmpty()) {
                    binding.tvTextLabel.setTextColor(Color.parseColor(fieldState.getSelectable()));
                }
                binding.textInputLayout.setErrorEnabled(false);
                field.setError(false);
                applyFieldErrorState(field, binding, false);
                switch (getSection()) {
                    case CUSTOM_FIELDS:
                        UserDetailsFields.INSTANCE.getCustomFields().get(position).setValue(text);
                        break;
                    case ADDRESS_INFORMATION:
                        UserDetailsFields.INSTANCE.getAddressFields().get(position).setValue(text);
                        break;
                    case PERSONAL_INFORMATION:
                        UserDetailsFields.INSTANCE.getPersonalFields().get(position).setValue(text);
                        break;
                    case CONTACT_INFORMATION:
                        UserDetailsFields.INSTANCE.getContactFields().get(position).setValue(text);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Set on every row, though clPhone is shown only on contact-section numeric rows.
        binding.clPhone.setOnClickListener(this::onContactClick);
        return binding.getRoot();
    }

    private InputFilter[] buildInputFilters(UserDetailsField field) {
        // parseInt throws NumberFormatException for a non-numeric value. For 50, input past 50
        // characters is rejected.
        int maxLength = Integer.parseInt(field.getDataFieldMaxLength());
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    private void onContactClick(View view) {
        callbacks.onContactClicked();
    }

    private void onPickerClick(UserDetailsField field, int position, View view) {
        field.setError(false);
        // True for every section except custom fields. Clearing the flag changes only the model;
        // the row keeps its look until it is rebuilt.
        callbacks.showPicker(getSection() != UserDetailsSection.CUSTOM_FIELDS, position);
    }

    private void onSelectorClick(UserDetailsField field, UserDetailFieldsBinding binding, int position, View view) {
        field.setError(false);
        String labelText = binding.tvTextLabel.getText().toString();
        // The flag is false only when the row label equals the localized idpal_gender text,
        // ignoring case, and true for any other label.
        AppState.accessor.setGenderSelected(
                !labelText.equalsIgnoreCase(AppUtils.getLocalizedString("idpal_gender")));
        callbacks.onSectionFieldSelected(getSection(), position);
    }

    /**
     * Writes the static field, so every instance sees it, including rows already built.
     */
    public void setSection(UserDetailsSection section) {
        UserDetailsPagerAdapter.section = section;
    }

    /**
     * ViewPager expects notifyDataSetChanged after the count changes and throws once it sees a
     * count that changed without it.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Both profile callbacks are empty, so dialogs opened from this adapter get no reaction from
     * it on these events.
     */
    @Override
    public void onProfileError(ErrorType error, String fieldName) {}
    @Override
    public void onProfileFailed(ErrorType errorType) {}

    /**
     * Both field callbacks restyle a list row through applyIndicatorState from the field's current
     * error flag.
     */
    @Override
    public void onFieldLoaded(UserDetailsField field, UserDetailFieldsBinding binding) {
        applyIndicatorState(field, binding);
    }

    @Override
    public void onFieldUpdated(UserDetailsField field, UserDetailFieldsBinding binding) {
        applyIndicatorState(field, binding);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((androidx.viewpager.widget.ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Comes from pageCount alone; a count of 3 with five enabled fields gives three pages of
        // the same five rows.
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.currentPosition = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UserDetailItemsBinding binding = UserDetailItemsBinding.inflate(inflater);

        // Each page gets every enabled field, whatever its position. Disabled fields are skipped
        // but keep their index, so i stays aligned with the UserDetailsFields lists.
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isEnabled()) {
                binding.llFields.addView(createFieldView(fields.get(i), i));
            }
        }

        ((androidx.viewpager.widget.ViewPager) container).addView(binding.getRoot(), 0);
        // The root passed back here is the object that isViewFromObject compares by identity and that destroyItem later
        // removes.
        return binding.getRoot();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager drops each page
        // and rebuilds it through instantiateItem, picking up new values and the new section.
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Matches by identity against the root that instantiateItem returned.
        return view == o;
    }

    /**
     * Null until setSection is first called, and the text watcher switches on it, so setSection
     * must come before any field is edited.
     */
    public UserDetailsSection getSection() {
        return section;
    }
}
