/*
 * Binds a list of Country entries to RecyclerView rows inflated from idpal_item_country, each
 * showing a flag, the Locale-derived name and a "+dial" text, and passes a tapped row's Country to
 * the SelectionListener. On every bind the row height is set as a fraction of the screen height
 * read from AppState. Display errors are recorded through CrashReporter rather than thrown, and
 * the tag and click listener are still set after such a failure.
 */
package com.calvirel.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.callback.SelectionListener;
import com.calvirel.util.CrashReporter;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    private Context context;
    private List<Country> countries;
    private SelectionListener listener;

    public CountryAdapter(Context context, List<Country> countries, SelectionListener selectionListener) {
        this.context = context;
        this.countries = countries;
        this.listener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        if (countries != null) {
            try {
                ViewGroup.LayoutParams contentLayoutParams = holder.contentView.getLayoutParams();
                // Row content height is 5.1% of screen height, truncated: a 2000-pixel-high screen
                // gives (int) (2000 * 0.051) = 102.
                contentLayoutParams.height = (int) (AppState.accessor.getScreenHeight() * 0.051);
                holder.contentView.setLayoutParams(contentLayoutParams);
                holder.flagView.setImageResource(countries.get(position).getFlagResId(context));
                holder.nameView.setText(countries.get(position).getCountryName());
                // The plus sign is prepended to the number, so dial code 44 shows as "+44".
                holder.dialCodeView.setText("+".concat(String.valueOf(countries.get(position).getDialCode())));
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
            // Outside the try, so the country code (e.g. "GB") is tagged on the select view even
            // when the display steps above failed.
            holder.selectCountryView.setTag(countries.get(position).getCode());
            // The lambda captures the bind-time position, and onCountryClicked hands the listener
            // the Country at that index.
            holder.itemView.setOnClickListener(view -> {
                onCountryClicked(position, view);
            });
        }
    }

    private void onCountryClicked(int position, View view) {
        listener.onSelected(countries.get(position));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.idpal_item_country, parent, false));
    }

    /**
     * Looks up each child view once when a row is inflated, so every later bind reuses these
     * references instead of searching the view tree again.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        TextView nameView;
        TextView dialCodeView;
        ConstraintLayout selectCountryView;
        ConstraintLayout contentView;

        public CountryViewHolder(View parent) {
            super(parent);
            flagView = parent.findViewById(R.id.flag);
            nameView = parent.findViewById(R.id.name);
            dialCodeView = parent.findViewById(R.id.dial_code);
            selectCountryView = parent.findViewById(R.id.select_country);
            contentView = parent.findViewById(R.id.content);
        }
    }
}
