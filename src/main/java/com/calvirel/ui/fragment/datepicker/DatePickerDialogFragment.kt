/*
 * Shows a full-screen dialog with a DatePicker and writes the chosen date into a form field held
 * in UserDetailsFields. The creator passes a listener, a mode flag and a field index. On Continue,
 * the flag picks personalFields or customFields and the index picks the entry, which receives the
 * date formatted by DateUtils. The listener is then told and the dialog closes. Setup follows the
 * lifecycle: onCreate sets the style and closes restored instances, onCreateView inflates the
 * binding, onViewCreated styles and wires the views, and onStart makes the window full-screen. The
 * back arrow and the back label only dismiss, leaving the field unchanged.
 */
package com.calvirel.ui.fragment.datepicker

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import com.calvirel.R
import com.calvirel.app.AppState
import com.calvirel.binding.DatePickerDialogBinding
import com.calvirel.binding.PickerHeaderBinding
import com.calvirel.data.model.UserDetailsFields
import com.calvirel.util.AppUtils
import com.calvirel.util.CrashReporter
import com.calvirel.util.DateUtils
import com.calvirel.util.UiStyles
import java.util.Calendar
import org.joda.time.LocalDateTime

/**
 * A simple dialog window that lets the user choose a date.
 */
class DatePickerDialogFragment(
    listener: DatePickerListener?,
    birthDateMode: Boolean,
    fieldIndex: Int
) : DialogFragment() {
    /**
     * Null when the dialog is built through the no-argument constructor; the Continue handler
     * checks it before calling.
     */
    val listener: DatePickerListener?

    /**
     * interface that can receive messages from this dialog window
     */
    interface DatePickerListener {
        // The default body forwards to onFieldChanged, so an implementer that only overrides
        // onFieldChanged still hears about date changes.
        fun onDateChanged() = onFieldChanged()
        fun onFieldChanged()
    }

    /**
     * true, if the user has selected a date of birth, not a regular custom date field.
     */
    val birthDateMode: Boolean

    /**
     * the index of the date field that should be filled
     */
    val fieldIndex: Int

    /**
     * Prefix for the message sent to CrashReporter when setupViews finds the fragment detached.
     */
    private val logTag = "DatePicker"

    lateinit var binding: DatePickerDialogBinding
    lateinit var headerBinding: PickerHeaderBinding

    /**
     * Copies the primary constructor arguments into the read-only properties declared above.
     */
    init {
        this.listener = listener
        this.birthDateMode = birthDateMode
        this.fieldIndex = fieldIndex
    }

    /**
     * The fragment manager rebuilds a shown dialog through this after a rotation or a restore.
     * The form's listener and field are not kept, so the rebuilt dialog closes (onCreate).
     */
    constructor() : this(null, false, 0)

    /**
     * sets everything up
     */
    private fun setupViews() {
        // binding is assigned in onCreateView, so this is valid only from onViewCreated onward,
        // which is where setupViews is called.
        headerBinding = binding.header
        setStyle(STYLE_NORMAL, R.style.idpal_FullScreenDialog)
        // The mode picks the title: birth-date mode shows the birth-date prompt, and any other
        // field shows the generic date prompt. Both texts are looked up by key.
        val title: String = if (birthDateMode) {
            AppUtils.getLocalizedString("idpal_select_birth_date")
        } else {
            AppUtils.getLocalizedString("idpal_select_date")
        }
        headerBinding.tvBack.text = AppUtils.getLocalizedString("idpal_back")

        // -- start header title color ------------------------------------------------------
        if (AppState.themeColor != null) {
            // The title, the back label and the back-arrow tint use AppState.themeColor only when
            // it is non-null and non-empty; the string must be parseable by Color.parseColor.
            if (AppState.themeColor!!.isNotEmpty()) {
                headerBinding.tvHeaderTitle.setTextColor(
                    Color.parseColor(
                        AppState.themeColor
                    )
                )
                headerBinding.tvBack.setTextColor(Color.parseColor(AppState.themeColor))
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    headerBinding.ivBack.getDrawable(),
                    Color.parseColor(AppState.themeColor)
                )
            }
        }
        // -- end header title color ------------------------------------------------------

        binding.btnContinue.setText(
            AppUtils.getLocalizedString("idpal_continue")
        )

        // -- start header title text and font ------------------------------------------------------
        headerBinding.tvHeaderTitle.setText(title)
        headerBinding.tvHeaderTitle.setTypeface(AppUtils.getAppFont(requireContext()))
        headerBinding.tvBack.setTypeface(AppUtils.getAppFont(requireContext()))
        // -- end header title text and font ------------------------------------------------------


        // -- start header title font size ------------------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title autosizes between 10 px and 100 px in 1 px steps; the compat branch gives
            // releases before API 26 the same behaviour.
            headerBinding.tvHeaderTitle.setAutoSizeTextTypeUniformWithConfiguration(
                10,
                100,
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        } else {
            // backward compatibility
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                headerBinding.tvHeaderTitle,
                10,
                100,
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        }
        // -- end header title font size ------------------------------------------------------
        (headerBinding.ivBack).setOnClickListener {
            // The back arrow and the back label close the dialog without writing any value, so the
            // field keeps its previous content and the listener is not called.
            dismissOnBackClick(
                this,
                it
            )
        }
        headerBinding.tvBack.setOnClickListener {
            dismissOnCloseClick(
                this,
                it
            )
        }
        // Only Continue commits a date; the storing and notifying happen in onContinueClick.
        binding.btnContinue.setOnClickListener {
            onContinueClick(
                this,
                it
            )
        }

        // styling of buttons
        if (isAdded()) {
            // fragment initialized properly
            UiStyles.styleButton(requireContext(), binding.btnContinue)
            // A non-empty AppState.buttonTextColor overrides the text colour set by
            // UiStyles.styleButton, because it is applied afterwards.
            if (AppState.buttonTextColor.isNotEmpty()) {
                binding.btnContinue.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            AppState.buttonTextColor
                        )
                    )
                )
            }
        } else {
            // fragment is not attached to an activity. Report this error.
            CrashReporter.logMessage("$logTag not attached to an activity.")
        }
    }

    override fun onStart() {
        super.onStart()
        // Resizes the dialog window to fill the screen; the safe calls skip this when there is no
        // dialog or no window.
        getDialog()?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ) // Make the dialog at full screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL, R.style.idpal_FullScreenDialog
        ) // get rid of the widgets above our content
        // A saved state means the instance was rebuilt with a null listener, birthDateMode false
        // and index 0. Closing it keeps Continue from writing into customFields entry 0 with no
        // one notified.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because DialogFragment places the returned root view into the
        // dialog itself.
        binding = DatePickerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds midnight of the given day as a Joda LocalDateTime, with months counted 1 to 12. If
     * Joda rejects the values, the exception goes to CrashReporter and null is returned.
     */
    fun buildDate(year: Int, month: Int, day: Int): LocalDateTime? {
        var ld: LocalDateTime? = null
        try {
            ld = LocalDateTime(year, month, day, 0, 0, 0)
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
        return ld
    }

    companion object {
        /**
         * Closes the given fragment's dialog when one exists; otherwise does nothing.
         */
        private fun dismissOnBackClick(f: DatePickerDialogFragment, view: View) {
            if (f.getDialog() != null) {
                f.getDialog()!!.dismiss()
            }
        }

        /**
         * Same behaviour as dismissOnBackClick, used by the back label.
         */
        private fun dismissOnCloseClick(f: DatePickerDialogFragment, view: View) {
            if (f.getDialog() != null) {
                f.getDialog()!!.dismiss()
            }
        }

        private fun onContinueClick(f: DatePickerDialogFragment, view: View) {
            // The three values are read from the DatePicker's current state when Continue is
            // pressed.
            val dayOfMonth: Int = f.binding.datePicker.getDayOfMonth()
            // DatePicker counts months from 0 and Joda from 1, hence the +1: a picker set to March
            // gives getMonth() 2, so month is 3.
            val month: Int = f.binding.datePicker.getMonth() + 1
            val year: Int = f.binding.datePicker.getYear()
            val date = Calendar.getInstance()
            date[year, month] = dayOfMonth
            // birthDateMode chooses the list and fieldIndex chooses the entry, which must exist in
            // that list. The stored value is DateUtils.formatDate applied to the buildDate result,
            // and that result is null when buildDate failed.
            if (f.birthDateMode) {
                UserDetailsFields.personalFields[f.fieldIndex].setValue(
                    DateUtils.formatDate(f.buildDate(year, month, dayOfMonth))
                )
            } else {
                UserDetailsFields.customFields[f.fieldIndex].setValue(
                    DateUtils.formatDate(f.buildDate(year, month, dayOfMonth))
                )
            }
            // The listener is called only after the value has been stored, so it sees the new
            // date.
            if (f.listener != null) {
                f.listener.onDateChanged()
            }
            // The dialog closes after every Continue, with or without a listener.
            if (f.getDialog() != null) {
                f.getDialog()!!.dismiss()
            }
        }
    }
}
