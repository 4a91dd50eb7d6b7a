/*
 * Shows the options of one custom user-detail field as a list of radio rows, and keeps the
 * selection in the shared UserDetailsFields.customFields entry at fieldIndex rather than in the
 * adapter. Each row's label comes from pickerList and its id comes from the entry's
 * dataFieldItemId at the same position, so both lists must be parallel and equally long. Tapping a
 * row or its button writes the choice into the entry, tells the callback and redraws all rows.
 * Binding then checks only the row whose id equals selectedID.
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
import com.google.android.material.radiobutton.MaterialRadioButton
import com.calvirel.R
import com.calvirel.app.AppState
import com.calvirel.binding.UserDetailFieldsBinding
import com.calvirel.callback.UserDetailsFieldCallback
import com.calvirel.data.model.UserDetailsFields

/**
 * Adapter for radio button
 */
class RadioAdapter(
    private var pickerList: ArrayList<String>?,
    private var context: Context?,
    private val fieldIndex: Int,
    private var radioUpdateListener: UserDetailsFieldCallback,
    private var idpalUserdetailFieldsBinding: UserDetailFieldsBinding
) :
    RecyclerView.Adapter<RadioAdapter.ViewHolder>() {


    /**
     * Clears the field's error flag, stores the label as the value and the id at the same position
     * as selectedID, then hands the updated field and the binding to the callback.
     * notifyDataSetChanged rebinds every row, so the previous choice is unchecked.
     */
    private fun selectItem(position: Int, item: String?) {
        UserDetailsFields.customFields[fieldIndex].error = false
        UserDetailsFields.customFields[fieldIndex].value = item
        UserDetailsFields.customFields[fieldIndex].selectedID =
            UserDetailsFields.customFields[fieldIndex].dataFieldItemId!![position] as String
        radioUpdateListener.onFieldLoaded(UserDetailsFields.customFields[fieldIndex], idpalUserdetailFieldsBinding)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // pickerList must be non-null by the time the list is laid out.
        return pickerList!!.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = pickerList!![position]
        val id = UserDetailsFields.customFields[fieldIndex].dataFieldItemId!![position] as String
        holder.textView.text = item
        val layoutParams = holder.radioButton.layoutParams
        // The button is square, with each side 4.8% of AppState.pageSize; a pageSize of 1000 gives
        // 48 px.
        layoutParams.width = (AppState.pageSize * 0.048).toInt()
        layoutParams.height = (AppState.pageSize * 0.048).toInt()
        holder.radioButton.layoutParams = layoutParams
        holder.radioButton.isChecked = id == UserDetailsFields.customFields[fieldIndex].selectedID
        if (holder.radioButton.isChecked) {
            if (AppState.selectable != null && !AppState.selectable!!.isEmpty()) {
                holder.radioButton.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(AppState.selectable))
            }
        } else {
            // Holders are recycled, so clearing the tint keeps a reused row that was once checked
            // from keeping the selected colour.
            holder.radioButton.backgroundTintList = null
        }
        holder.radioButton.setOnClickListener {
            selectItem(position, item)
        }
        holder.cardView.setOnClickListener {
            selectItem(position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.idpal_radiobutton_item, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.tv_label)
            private set
        var radioButton: MaterialRadioButton = view.findViewById(R.id.radio_button)
            private set
        var cardView: ConstraintLayout = view.findViewById(R.id.cv_picker_item)
            private set
    }
}
