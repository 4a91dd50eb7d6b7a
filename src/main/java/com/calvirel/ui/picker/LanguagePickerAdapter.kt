/*
 * Lists languages as "CODE - full name" rows, sized and tinted from AppState like the generic
 * picker rows. Tapping a row writes the chosen code into AppState, sets languageChanged, and then
 * notifies listener with the position.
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
import com.calvirel.data.model.LanguageModel

class LanguagePickerAdapter(
    private var languages: ArrayList<LanguageModel>?,
    private val context: Context?,
    val listener: OnLanguageSelectedListener?
) : RecyclerView.Adapter<LanguagePickerAdapter.LanguageViewHolder>() {

    override fun getItemCount(): Int {
        return languages!!.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {

        // set arrow
        val accessor = AppState
        val selectable = accessor.getSelectable()
        if (!selectable.isNullOrEmpty()) {
            // Update drawable tint color
            DrawableCompat.setTint(
                holder.arrow.drawable,
                Color.parseColor(selectable)
            )
        }

        val params = holder.cardView.layoutParams
        // The row is 7.8% of minSize high, the arrow is 1.9% of pageSize wide by 1.6% of minSize
        // high, and the bottom view is 0.5% of minSize high.
        val targetHeight = accessor.minSize * 0.078
        params.height = targetHeight.toInt()
        holder.cardView.layoutParams = params

        val imageParams: ViewGroup.LayoutParams = holder.arrow.layoutParams
        val targetHeightI: Double = accessor.pageSize * 0.019
        val targetWidthI: Double = accessor.minSize * 0.016

        imageParams.width = targetHeightI.toInt()
        imageParams.height = targetWidthI.toInt()
        holder.arrow.layoutParams = imageParams


        val viewParams: ViewGroup.LayoutParams = holder.bottomView.layoutParams
        val targetHeightViewBottom: Double = accessor.minSize * 0.005
        viewParams.height = targetHeightViewBottom.toInt()
        holder.bottomView.layoutParams = viewParams

        val language = languages!![position]

        // A code "en" with full_name "English" shows as "EN - English".
        val languageCode = language.code.uppercase()
        holder.label.text = ("$languageCode - ${language.full_name}")

        holder.cardView.setOnClickListener {

            // The click reads AppState.languageList, not languages, at this position, so the two
            // lists must share order. languageChanged is true when that code differs from
            // getUrlsA() ignoring case.
            accessor.languageChanged = !accessor.getUrlsA().equals(accessor.languageList[position].code, ignoreCase = true)
            accessor.languageCode = accessor.languageList[position].code

            // The listener runs after both AppState fields are updated, so it sees the new code
            // and flag.
            listener?.onLanguageSelected(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.idpal_picker_item, parent, false)
        return LanguageViewHolder(view)
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_label)
        val arrow: ImageView = view.findViewById(R.id.iv_arrow)
        val cardView: CardView = view.findViewById(R.id.cv_picker_item)
        val bottomView: View = view.findViewById(R.id.view_bottom)
    }

    /**
     * Receives only the tapped position; the chosen code is already in AppState.languageCode.
     */
    interface OnLanguageSelectedListener {
        fun onLanguageSelected(position: Int)
    }
}
