/*
 * Shows a full-screen dialog that lists AppState.languages in a RecyclerView and reacts when one
 * is chosen. The lifecycle drives setup in order: onCreate applies the full-screen style,
 * onCreateView inflates PickerBinding, onViewCreated wires the header and the list, and onStart
 * stretches the window. The fragment hands itself to LanguagePickerAdapter as the selection
 * listener. A pick therefore comes back to onLanguageSelected, which applies AppState.language as
 * the default Locale, logs the event and uploads it when caching is on. It then refreshes
 * whichever host activity is live and dismisses the dialog.
 */
package com.calvirel.ui.fragment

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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvirel.R
import com.calvirel.ScanSession
import com.calvirel.UploadService
import com.calvirel.app.AppState
import com.calvirel.binding.PickerBinding
import com.calvirel.ui.DeepLinkActivity
import com.calvirel.ui.HomeActivity
import com.calvirel.ui.picker.LanguagePickerAdapter
import com.calvirel.util.AppUtils
import java.util.Locale

/**
 * Implements the adapter's listener interface itself, so selection callbacks from the list land in
 * onLanguageSelected below.
 */
class LanguageDialogFragment() : DialogFragment(),
    LanguagePickerAdapter.OnLanguageSelectedListener {
    private var listener: LanguagePickerAdapter.OnLanguageSelectedListener? = null
    private var adapter: LanguagePickerAdapter? = null

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * setupViews must only run from onViewCreated or later.
     */
    lateinit var binding: PickerBinding

    private fun setupViews() {
        binding.cvSearchView.visibility = View.GONE
        binding.viewPickerTop.visibility = View.GONE
        // Must come before setupRecyclerView, because the adapter is constructed with the current
        // value of listener; in the reverse order it would receive null and selections would not
        // reach onLanguageSelected.
        listener = this
        setupRecyclerView()
        binding.header.tvBack.text = AppUtils.getLocalizedString("idpal_back")

        // -- start header title color ------------------------------------------------------
        if (AppState.themeColor != null) {
            // The theme colour is applied only when AppState.themeColor is non-null and non-empty.
            // The string must be in a form Color.parseColor accepts, such as "#RRGGBB", otherwise
            // parseColor throws IllegalArgumentException.
            if (AppState.themeColor!!.isNotEmpty()) {
                binding.header.tvBack.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            AppState.themeColor
                        )
                    )
                )
                binding.header.tvHeaderTitle.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            AppState.themeColor
                        )
                    )
                )
                binding.header.ivBack.setColorFilter(Color.parseColor(AppState.themeColor))
            }
        }
        // -- end header title color ------------------------------------------------------

        // -- start header title font size ------------------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Lets the title shrink or grow in 1 px steps between 10 px and 100 px to fit its
            // bounds; older releases get the same values through the AndroidX compat helper.
            binding.header.tvHeaderTitle.setAutoSizeTextTypeUniformWithConfiguration(
                10,
                100,
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        } else {
            // backward compatibility
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.header.tvHeaderTitle,
                10,
                100,
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        }
        // -- end header title font size ------------------------------------------------------

        (binding.header.ivBack).setOnClickListener {
            // The back arrow and the back label both only close the dialog, leaving
            // AppState.language and the default Locale as they were.
            dismissOnBackClick(
                this,
                it
            )
        }
        binding.header.tvBack.setOnClickListener {
            dismissOnTitleClick(
                this,
                it
            )
        }
        binding.header.tvBack.typeface = AppUtils.getAppFont(requireContext())
        binding.header.tvHeaderTitle.typeface = AppUtils.getAppFont(requireContext())

    }

    private fun setupRecyclerView() {
        binding.rvPicker.itemAnimator = DefaultItemAnimator()
        // The rows come from AppState.languages as it stands at view setup, and each row reports
        // back through listener.
        adapter = LanguagePickerAdapter(AppState.languages, requireContext(), listener)
        val linearLayoutManager = LinearLayoutManager(
            requireActivity()
        )
        binding.rvPicker.layoutManager = linearLayoutManager
        binding.rvPicker.adapter = adapter
        binding.header.tvHeaderTitle.text = AppUtils.getLocalizedString("idpal_select_language")
    }

    override fun onStart() {
        super.onStart()
        // getDialog() is null when the fragment is not shown as a dialog. The window is resized
        // only when a dialog exists, and together with the style from onCreate it then fills the
        // screen.
        if (getDialog() != null) {
            getDialog()!!.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ) // Make the dialog at full screen
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before DialogFragment builds its Dialog, which happens after
        // onCreate, so it is applied here.
        setStyle(
            STYLE_NORMAL, R.style.idpal_FullScreenDialog
        ) // get rid of the widgets above our content
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because DialogFragment places the returned root view into the
        // dialog itself.
        binding = PickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onLanguageSelected(position: Int) {
        // The position argument is not read. The locale is built from AppState.language as it
        // stands when this callback runs, and the same value names the logged event.
        Locale.setDefault(Locale(AppState.language))
        UploadService.logProcess(getContext(), "language_selected_" + AppState.language)
        // With caching on, the selection is also sent through ScanSession as a record named
        // language_selected_<language>, carrying "true", "Success" and AppState.duration converted
        // to Int.
        if (AppState.isCacheEnabled) {
            ScanSession.getInstance()
                .uploadDocument(
                    "language_selected_" + AppState.language,
                    "true",
                    "Success",
                    AppState.duration.toInt(),
                    null,
                    null,
                    false
                )
        }
        // Host screens are touched only while a session is active. The presenter title changes
        // only when the state is verified or first-launch, caching is off and HomeActivity exists.
        if (AppState.isSessionActive) {
            if (AppState.isVerified || AppState.firstLaunch) {
                if (!AppState.isCacheEnabled && HomeActivity.getInstance() != null) {
                    HomeActivity.getInstance()
                        .presenter!!
                        .setTitle(AppState.language!!)
                }
            }
            // HomeActivity takes precedence and is refreshed if present; otherwise a live
            // DeepLinkActivity shows a new StartFragment. With neither host, only the locale and
            // the logs change.
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().refresh()
            } else if (DeepLinkActivity.getInstance() != null) {
                DeepLinkActivity.getInstance().navigator.show(
                    StartFragment.newInstance()
                )
            }
        }
        // The dialog closes after every selection, whether or not the session branch ran.
        if (getDialog() != null) {
            getDialog()!!.dismiss()
        }
    }

    companion object {
        /**
         * Closes the given fragment's dialog when one exists; otherwise does nothing.
         */
        private fun dismissOnBackClick(f: LanguageDialogFragment, view: View) {
            // dismiss dialog
            if (f.getDialog() != null) {
                f.getDialog()!!.dismiss()
            }
        }

        private fun dismissOnTitleClick(f: LanguageDialogFragment, view: View) {
            // dismiss dialog
            if (f.getDialog() != null) {
                f.getDialog()!!.dismiss()
            }
        }
    }
}
