/*
 * Shows one checkbox row per label in pickerList and keeps the selection in the shared
 * UserDetailsFields.customFields entry at fieldIndex. Row position matches the same position in
 * that entry's dataFieldItemId. onBindViewHolder rebuilds each row's checked state from
 * dataFieldCheckedItemId, then attaches a listener that routes changes to addCheckedItem or
 * removeCheckedItem. Those two methods keep dataFieldCheckedItems and dataFieldCheckedItemId
 * parallel by index. Only adding reports back through checkBoxErrorUpdateListener.
 */
package com.calvirel.ui.picker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.calvirel.R
import com.calvirel.app.AppState
import com.calvirel.binding.UserDetailFieldsBinding
import com.calvirel.callback.UserDetailsFieldListener
import com.calvirel.data.model.UserDetailsFields

class CheckBoxListAdapter(
    private var pickerList: ArrayList<String>?,
    private val fieldLabel: String?,
    private val context: Context?,
    private var fieldIndex: Int,
    private val checkBoxErrorUpdateListener: UserDetailsFieldListener,
    private val updateContext: UserDetailFieldsBinding?
) : RecyclerView.Adapter<CheckBoxListAdapter.CheckBoxViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.idpal_checkbox_item, parent, false)
        return CheckBoxViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pickerList!!.size
    }

    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {

        val selectedItem = pickerList!![position]
        // Reads the id at the same position as the label, so pickerList and dataFieldItemId must
        // have the same order and length.
        val itemId = UserDetailsFields.customFields[fieldIndex].dataFieldItemId[position]

        holder.label.text = selectedItem
        val checkBoxParams = holder.checkBox.layoutParams
        val accessor = AppState

        // Set the width and height
        checkBoxParams.width = (accessor.pageSize * 0.048).toInt()
        // The box is square, at 4.8% of AppState.pageSize; a pageSize of 1000 gives 48 by 48.
        checkBoxParams.height = (accessor.pageSize * 0.048).toInt()
        holder.checkBox.layoutParams = checkBoxParams

        // Detach the listener of a previously bound item before restoring this item's state
        holder.checkBox.setOnCheckedChangeListener(null)
        // Resets a recycled holder before the loop below can re-check it. The listener is already
        // detached, so neither this nor the loop calls addCheckedItem or removeCheckedItem.
        holder.checkBox.isChecked = false

        // Check the box when its item id is among the checked ids
        for (checked in UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItemId) {
            // The loop does not stop at a match, but one matching id is enough to leave the box
            // checked.
            if (itemId == checked ) {
                holder.checkBox.isChecked = true
            }
        }

        holder.itemLayout.setOnClickListener {
            // Toggling here fires the checked-change listener set below, so a tap on the row and a
            // tap on the box take the same path.
            holder.checkBox.isChecked = !holder.checkBox.isChecked
        }

        // Optionally change the color
        if (holder.checkBox.isChecked) {
            // A checked box gets the selectable tint only when AppState supplies a non-empty
            // colour string that Color.parseColor accepts; an unchecked box has its tint removed.
            val selectableColor = accessor.getSelectable()?.takeIf { it.isNotEmpty() }
            if (!selectableColor.isNullOrEmpty()) {
                holder.checkBox.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(selectableColor))
            }
        } else {
            holder.checkBox.backgroundTintList = null
        }

        // The listener is attached only after the restored state is set, so binding never counts
        // as a user change.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Add the selected item and update the value
                addCheckedItem(selectedItem, position)
                // Optionally change the color
                val selectableColor = accessor.getSelectable()?.takeIf { it.isNotEmpty() }
                if (!selectableColor.isNullOrEmpty()) {
                    holder.checkBox.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(selectableColor))
                }
            } else {
                // Remove the selected item and update the value
                removeCheckedItem(selectedItem, position)
                // Optionally change the color
                holder.checkBox.backgroundTintList = null
            }
        }

    }

    /**
     * Clears the field's error flag and appends both the label and its id, so the two checked
     * lists stay aligned by index. It then passes the field and updateContext to the listener.
     */
    private fun addCheckedItem(selectedItem: String, position: Int) {
        // Clear the error message before processing
        UserDetailsFields.customFields[fieldIndex].error = false

        // Add the selected item to the checked items
        UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItems.add(selectedItem)

        // value holds only the most recently checked label, not the whole selection.
        UserDetailsFields.customFields[fieldIndex].value = selectedItem

        UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItemId.add(UserDetailsFields.customFields[fieldIndex].dataFieldItemId[position])

        this.checkBoxErrorUpdateListener.onFieldUpdated(
            UserDetailsFields.customFields[fieldIndex],
            updateContext
        )
    }

    /**
     * Finds the label's index in dataFieldCheckedItems and removes that index from both checked
     * lists. The loop does not break, so with duplicate labels the last match is removed. Nothing
     * is removed when the label is absent.
     */
    private fun removeCheckedItem(selectedItem: String, position: Int) {

        var index: Int = -1
        for(item in  UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItems.indices) {
            if (selectedItem == UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItems[item] ) {
                index = item
            }
        }


        // Remove the selected item from the checked items
        if (index != -1) {
            UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItems.removeAt(index)

            // The id is removed at the label's index, which relies on addCheckedItem having
            // appended both lists together.
            UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItemId.removeAt(index)
        }

        if (UserDetailsFields.customFields[fieldIndex].dataFieldCheckedItems.isEmpty()) {
            // value becomes null only when the last checked item is removed; otherwise it keeps
            // what it held.
            UserDetailsFields.customFields[fieldIndex].value = null
        }

    }

    class CheckBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_label)
        val checkBox: MaterialCheckBox = view.findViewById(R.id.check_box)
        val itemLayout: ConstraintLayout = view.findViewById(R.id.cv_picker_item)
        private val bottomView: View = view.findViewById(R.id.bottom_view)
    }
}
