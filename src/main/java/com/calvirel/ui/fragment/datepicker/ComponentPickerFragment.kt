/*
 * Shows a full-screen dialog listing the choices for one form field, then writes the picked value
 * into the shared field model and notifies the caller. onCreateView sets binding, and
 * onViewCreated runs setupViews, which prepares items and the listener before calling loadItems
 * and styling the header. loadItems fills the list from custom-field spinner items, name-sorted
 * country names or three gender labels, depending on whether AppState.accessor has sections and on
 * fieldType. A tap reaches onItemSelected from FilterablePickerAdapter, which stores the value in
 * the field at `position` of that section's list, notifies selectionListener and dismisses; search
 * text is passed to the adapter's filter.
 */
package com.calvirel.ui.fragment.datepicker

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvirel.R
import com.calvirel.app.AppState
import com.calvirel.binding.PickerBinding
import com.calvirel.data.model.UserDetailsFields as UserDataFields
import com.calvirel.data.model.UserDetailsSection
import com.calvirel.ui.picker.Country
import com.calvirel.ui.picker.CountryList
import com.calvirel.ui.picker.FilterablePickerAdapter
import com.calvirel.ui.picker.FilterablePickerAdapter.OnItemSelectedListener
import com.calvirel.util.AppUtils
import java.util.Locale

/**
 * position indexes the field in the section's field list, not a picker row; with a null
 * selectionListener a pick still updates the field but no one is told.
 */
class ComponentPickerFragment (private val selectionListener: SelectionListener?, private val fieldType: UserDetailsSection, private val position: Int)
    : DialogFragment(), OnItemSelectedListener, SearchView.OnQueryTextListener
{
    /**
     * The fragment manager rebuilds a shown dialog through this after a rotation or a restore.
     * The form's listener and field are not kept, so the rebuilt picker closes (onCreate).
     */
    constructor() : this(null, UserDetailsSection.PERSONAL_INFORMATION, 0)

    // onIndexSelected forwards to onItemSelected by default, so an implementer needs only the
    // latter; country picks call onIndexSelected, while custom-field and gender picks call
    // onValueUpdated.
    interface SelectionListener {
        fun onValueUpdated()
        fun onIndexSelected(index: Int) = onItemSelected(index)
        fun onItemSelected(position: Int)
    }

    private val pickerTag = "ComponentPicker"

    lateinit var binding: PickerBinding

    private var adapter: FilterablePickerAdapter? = null
    private var itemListener: OnItemSelectedListener? = null
    private var items: ArrayList<String>? = null
    private var prompt: String = ""

    // Linear scan of the full items list: returns the first equal entry's index, or items.size
    // when nothing matches, e.g. 3 for an unknown name in a 3-item list. Needs items set by
    // setupViews.
    private fun indexOfItem(item: String): Int {
        var counter = 0
        for (it in items!!) {
            if (it == item) {
                return counter
            }
            counter += 1
        }
        return counter
    }

    // items and itemListener must be assigned before loadItems, which dereferences items with !!
    // and hands itemListener to the adapter.
    private fun setupViews() {
        items = ArrayList()
        itemListener = this
        loadItems()
        binding.header.backText.text = AppUtils.getLocalizedString("idpal_back")
        binding.searchView.queryHint = AppUtils.getLocalizedString("idpal_search")

        binding.header.backText.typeface = AppUtils.getAppFont(requireContext())
        binding.header.titleText.typeface = AppUtils.getAppFont(requireContext())
        binding.searchView.setOnQueryTextListener(this)

        val idPalMgr = AppState.accessor
        // The search bar appears only for personal and address sections when sections exist;
        // custom fields and the gender list hide it.
        if (idPalMgr.hasSections()) {
            when (fieldType) {
                UserDetailsSection.PERSONAL_INFORMATION,
                UserDetailsSection.ADDRESS_INFORMATION -> {
                    binding.searchBar.visibility = View.VISIBLE
                    binding.searchDivider.visibility = View.VISIBLE
                }
                else -> {
                    binding.searchBar.visibility = View.GONE
                    binding.searchDivider.visibility = View.GONE
                }
            }
        } else {
            binding.searchBar.visibility = View.GONE
            binding.searchDivider.visibility = View.GONE
        }
        // API 26 and up has the method on TextView itself; older versions go through
        // TextViewCompat. Sizes run 10 to 100 in steps of 1, unit 0 being
        // TypedValue.COMPLEX_UNIT_PX.
        if (Build.VERSION.SDK_INT >= 26) {
            binding.header.titleText.setAutoSizeTextTypeUniformWithConfiguration(
                10, 100, 1, 0
            )
        }
        else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.header.titleText, 10, 100, 1, 0
            )
        }

        // Set custom title and button color, if required.
        val color = idPalMgr.highlightColor()
        // The stored color must be a string Color.parseColor accepts, such as #RRGGBB, or parsing
        // throws.
        if (!color.isNullOrEmpty()) {
            binding.header.titleText.setTextColor(Color.parseColor(color))
            binding.header.backText.setTextColor(Color.parseColor(color))
            DrawableCompat.setTint(binding.header.backIcon.drawable, Color.parseColor(color))
        }
        // Both header controls only close the dialog; the field keeps its old value and the
        // listener is not called.
        binding.header.backIcon.setOnClickListener { onBackClicked() }
        binding.header.backText.setOnClickListener { onCancelClicked() }
    }

    private fun onBackClicked() {
        dialog?.dismiss()
    }

    private fun onCancelClicked() {
        dialog?.dismiss()
    }

    private fun compareByName(lhs: Country, rhs: Country): Int {
        return lhs.name.compareTo(rhs.name)
    }

    override fun onStart() {
        super.onStart()
        // Layout is set in onStart because the dialog's window exists by then; MATCH_PARENT in
        // both directions makes it fill the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun loadItems() {
        items!!.clear()
        if (AppState.accessor.hasSections()) {
            if (fieldType == UserDetailsSection.CUSTOM_FIELDS) {
                // Custom field.
                val curField = UserDataFields.getCustomFields()[position]
                for (it in curField.dataFieldSpinnerItems) {
                    items!!.add(it)
                }
                prompt = items?.get(0).toString()
                items?.removeAt(0)
            } else {
                // Country picker.
                prompt = AppUtils.getLocalizedString("idpal_select_country")
                for (countryIndex in CountryList.getCOUNTRIES().indices) {
                    // sortWith reorders the shared country list in place by name, so each index
                    // read after it yields names in sorted order.
                    CountryList.getCOUNTRIES().sortWith { lhs, rhs -> compareByName(lhs, rhs) }
                    items!!.add(CountryList.getCOUNTRIES()[countryIndex].name)
                }
            }
        }
        else {
            // Gender picker.
            prompt = AppUtils.getLocalizedString("idpal_select_gender")
            // Without sections the list is a fixed three-entry gender list in this order.
            items!!.add(AppUtils.getLocalizedString("idpal_male"))
            items!!.add(AppUtils.getLocalizedString("idpal_female"))
            items!!.add(AppUtils.getLocalizedString("idpal_would_rather_not_say"))
        }

        binding.itemList.itemAnimator = DefaultItemAnimator()
        // A new adapter is built on each call, so any earlier search filter is dropped.
        adapter = FilterablePickerAdapter(items, requireContext(), itemListener)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        binding.itemList.layoutManager = linearLayoutManager
        binding.itemList.adapter = adapter
        binding.header.titleText.text = prompt
    }

    // The position parameter is the tapped row and shadows the field index, hence this.position
    // below.
    override fun onItemSelected(position: Int, selectedCountry: String) {
        val idPalMgr = AppState.accessor
        if (idPalMgr.hasSections()) {
            when (fieldType) {
                UserDetailsSection.PERSONAL_INFORMATION -> {
                    val curField = UserDataFields.getPersonalFields()[this.position]
                    curField.value = selectedCountry
                    // The index is looked up by value with indexOfItem in the full items list
                    // instead of using the row position.
                    selectionListener?.onIndexSelected(indexOfItem(selectedCountry))
                }
                UserDetailsSection.ADDRESS_INFORMATION -> {
                    val curField = UserDataFields.getAddressFields()[this.position]
                    curField.value = selectedCountry
                    selectionListener?.onIndexSelected(indexOfItem(selectedCountry))
                }
                UserDetailsSection.CUSTOM_FIELDS -> {
                    // Custom field.
                    val curField = UserDataFields.getCustomFields()[this.position]
                    // The stored ID comes from dataFieldItemId at the value's index in the list
                    // built by loadItems.
                    curField.selectedID = curField.dataFieldItemId[indexOfItem(selectedCountry)]
                    curField.value = items?.get(indexOfItem(selectedCountry))
                    selectionListener?.onValueUpdated()
                }
                else -> {}
            }
        }
        else {
            // Gender option selected.
            val curField = UserDataFields.getPersonalFields()[this.position]
            // The gender branch uses the tapped row position directly as the index into items.
            curField.value = items?.get(position)
            selectionListener?.onValueUpdated()
        }
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.idpal_FullScreenDialog)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned here; setupViews and loadItems read it, so they can run only from
        // onViewCreated on.
        binding = PickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /***************************************************************************
     * SearchView.OnQueryTextListener methods
     **************************************************************************/

    override fun onQueryTextChange(newText: String?): Boolean {
        // Short lower-cased queries are mapped to a full country name: "USA" becomes "usa" and
        // filters on "United States". Other text, including null, goes to the filter unchanged in
        // its original case.
        when (newText?.lowercase(Locale.getDefault())) {
            "en", "gb", "bri", "gre", "sco", "wal" ->
                adapter?.filter("United Kingdom")
            "usa", "ame" ->
                adapter?.filter("United States")
            else -> {
                adapter?.filter(newText)
            }
        }
        // Returning false leaves the SearchView to apply its default handling.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting adds nothing, since the list is already filtered as each character is typed.
        return false
    }
}
