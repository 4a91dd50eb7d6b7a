/*
 * Shows a searchable list of strings. items holds the full list and filteredItems holds the rows
 * on screen. filter rebuilds filteredItems from items with a case-insensitive substring match and
 * refreshes the list. A tapped row reports its filtered position and text to listener.
 */
package com.calvirel.ui.picker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvirel.R
import com.calvirel.app.AppState
import java.util.Locale

class FilterablePickerAdapter(
    private var items: ArrayList<String>?,
    private val context: Context?,
    val listener: OnItemSelectedListener?
) : RecyclerView.Adapter<FilterablePickerAdapter.PickerViewHolder>() {

    /**
     * Starts as the same list object as items, so items must be non-null when the adapter is
     * created.
     */
    private var filteredItems: ArrayList<String> = items!!
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.idpal_picker_item, parent, false)
        return PickerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    fun filter(text: String?): ArrayList<String> {

        if (text.isNullOrEmpty()) {
            filteredItems = items!!
        } else {
            val filteredList = ArrayList<String>()
            items!!.forEach {
                // Both sides are lowercased with Locale.ROOT, so the query "ap" keeps "Apple" and
                // "Grape" but drops "Banana".
                if (it.lowercase(Locale.ROOT).contains(text?.lowercase(Locale.ROOT)!!)) {
                    filteredList.add(it)
                }
            }

            filteredItems = filteredList
        }

        // An empty or null query restores the full list. The result is also returned so the caller
        // can react, for example to an empty match.
        setFilteredList(filteredItems)
        return filteredItems
    }

    fun setFilteredList(filterList: ArrayList<String>) {
        filteredItems = filterList
        // The whole list is redrawn, since the filtered contents can change arbitrarily.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {

        val item = filteredItems[position]
        holder.label.text = item

        holder.cardView.setOnClickListener {
            // position indexes filteredItems, not items: after filtering [Banana, Apple, Grape] by
            // "ap", tapping Grape reports 1.
            listener?.onItemSelected(position, item)
        }

        // set arrow
        if (!AppState.getSelectable().isNullOrEmpty())
        // The arrow is tinted only when the selectable colour is a non-empty string that
        // Color.parseColor accepts.
        DrawableCompat.setTint(
            holder.arrow.drawable,
            Color.parseColor(AppState.getSelectable())
        )

        val params = holder.cardView.layoutParams
        val accessor = AppState
        // The row height is 7.8% of minSize, so a minSize of 1000 gives 78.
        val targetHeight = accessor.minSize * 0.078
        params.height = targetHeight.toInt()
        holder.cardView.layoutParams = params

        val imageParams: ViewGroup.LayoutParams = holder.arrow.layoutParams
        val targetHeightI: Double = accessor.pageSize * 0.019
        val targetWidthI: Double = accessor.minSize * 0.016

        // The arrow width comes from 1.9% of pageSize and its height from 1.6% of minSize;
        // pageSize 2000 and minSize 1000 give 38 by 16.
        imageParams.width = targetHeightI.toInt()
        imageParams.height = targetWidthI.toInt()
        holder.arrow.layoutParams = imageParams


        val viewParams: ViewGroup.LayoutParams = holder.bottomView.layoutParams
        val targetHeightViewBottom: Double = accessor.minSize * 0.005
        // The bottom view height is 0.5% of minSize, so 1000 gives 5.
        viewParams.height = targetHeightViewBottom.toInt()
        holder.bottomView.layoutParams = viewParams

        val selectable = accessor.getSelectable()
        if (!selectable.isNullOrEmpty()) {
            // Update drawable tint color
            DrawableCompat.setTint(
                holder.arrow.drawable,
                Color.parseColor(selectable)
            )
        }
    }

    class PickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_label)
        val arrow: ImageView = view.findViewById(R.id.iv_arrow)
        val cardView: CardView = view.findViewById(R.id.cv_picker_item)
        val bottomView: View = view.findViewById(R.id.view_bottom)

    }

    /**
     * Called when a row is tapped, with the filtered position and the row's text.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, text: String)
    }

}
