/*
 * Single-choice list of the regions held in AppState.accessor.getRegions(); the adapter keeps no
 * list of its own, and the row count and data are read from that shared state. Each row shows the
 * region name and icon, tinted with the app color, plus a radio image drawn from the region's
 * selected flag. Tapping either the row or its radio runs selectItem. selectItem clears every
 * region's flag, marks the tapped one, swaps the radio images and reports the position to the
 * ProgressListener. The binding field passes each freshly inflated row into the RegionHolder
 * constructor, so inflating must come before constructing the holder. selectedButton remembers the
 * radio last shown as active so that selectItem can switch it off.
 */
package com.calvirel.ui.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.RegionItemBinding;
import com.calvirel.callback.ProgressListener;
import com.calvirel.data.model.RegionItem;
import com.calvirel.util.CrashReporter;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionHolder> {
    /**
     * Hand-off slot: set in onCreateViewHolder and read by the RegionHolder constructor; after
     * that each holder keeps its own reference.
     */
    RegionItemBinding binding;
    private Context context;
    private ProgressListener listener;
    /**
     * Set both when a selected row is bound and when a row is tapped, so it tracks whichever of
     * those happened last.
     */
    ImageButton selectedButton;
    public RegionAdapter(Context context, ProgressListener listener){
        this.context = context;
        this.listener =listener;
    }
    @Override
    public RegionAdapter.RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = RegionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The constructor reads the binding field, so this must run after the assignment above.
        return new RegionHolder(binding.getRootView());
    }
    @Override
    public void onBindViewHolder(RegionHolder holder, final int position) {
        try {
            // This local shadows the field, so each row is bound through its own holder's views.
            RegionItemBinding binding = holder.rowBinding;
            // Row parts are sized as fractions of the screen dimensions
            ViewGroup.LayoutParams cardRegionLayoutParam = binding.cardRegion.getLayoutParams();
            cardRegionLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.091);
            binding.cardRegion.setLayoutParams(cardRegionLayoutParam);

            ViewGroup.LayoutParams viewOneLayoutParam = binding.viewOne.getLayoutParams();
            viewOneLayoutParam.width = (int) (AppState.accessor.getScreenWidth() * 0.027);
            binding.viewOne.setLayoutParams(viewOneLayoutParam);

            ViewGroup.LayoutParams ivFlagLayoutParam = binding.ivFlag.getLayoutParams();
            ivFlagLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.068);
            // Width also uses screen height, so the flag is square: 0.068 * 2000 = 136 px by 136
            // px.
            ivFlagLayoutParam.width = (int) (AppState.accessor.getScreenHeight() * 0.068);
            binding.ivFlag.setLayoutParams(ivFlagLayoutParam);

            // Fallback used when no tint is configured; the chosen color tints both the flag image
            // and the region text.
            String tintColor = "#2F76BC";
            if(AppState.accessor.getTintColor() != null && !TextUtils.isEmpty(AppState.accessor.getTintColor())){
                tintColor = AppState.accessor.getTintColor();
            }
            binding.ivFlag.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));

            ViewGroup.LayoutParams viewTwoLayoutParam = binding.viewTwo.getLayoutParams();
            viewTwoLayoutParam.width = (int) (AppState.accessor.getScreenWidth() * 0.077);
            binding.viewTwo.setLayoutParams(viewTwoLayoutParam);

            binding.tvRegion.setTextColor(Color.parseColor(tintColor));

            ViewGroup.LayoutParams viewRegionRadioLayoutParam = binding.viewRegionRadio.getLayoutParams();
            viewRegionRadioLayoutParam.width = (int) (AppState.accessor.getScreenWidth() * 0.027);
            binding.viewRegionRadio.setLayoutParams(viewRegionRadioLayoutParam);

            // Both sides come from screen height, keeping the radio square.
            ViewGroup.LayoutParams radioButtonLayoutParam = holder.radioButton.getLayoutParams();
            radioButtonLayoutParam.width = (int) (AppState.accessor.getScreenHeight() * 0.026);
            radioButtonLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.026);
            holder.radioButton.setLayoutParams(radioButtonLayoutParam);

            ViewGroup.LayoutParams viewEndLayoutParam = binding.viewEnd.getLayoutParams();
            viewEndLayoutParam.width = (int) (AppState.accessor.getScreenWidth() * 0.040);
            binding.viewEnd.setLayoutParams(viewEndLayoutParam);

            ViewGroup.LayoutParams viewBottomLayoutParam = binding.viewBottom.getLayoutParams();
            viewBottomLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.017);
            binding.viewBottom.setLayoutParams(viewBottomLayoutParam);

            //region_text
            binding.tvRegion.setText(AppState.accessor.getRegions().get(position).getName());
            binding.ivFlag.setImageResource(AppState.accessor.getRegions().get(position).getIconResId());
            binding.ivFlag.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.idpal_region_bg_circle,null));

            // The image follows the model flag on every bind, so a recycled holder never keeps a
            // previous row's radio state.
            if(AppState.accessor.getRegions().get(position).isSelected()){
                holder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.idpal_radio_active,null));
                selectedButton = holder.radioButton;
            }else{
                holder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.idpal_radio_deactive,null));
            }

            // The lambda captures the bind-time position and holder, which become the index passed
            // to selectItem and to the listener.
            View.OnClickListener clickListener = view -> {
                selectItem(position,holder,view);
            };
            // The radio and the whole row share one listener, so tapping either selects the
            // region.
            holder.radioButton.setOnClickListener(clickListener);
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setTag(position);
        }catch (Exception exception){
            CrashReporter.recordException(exception);
        }

    }

    /**
     * The loop clears every region's flag and resets the image of the one remembered button,
     * repeating that same reset on each pass; only then is the tapped row marked and drawn active.
     */
    private void selectItem(int position, RegionHolder holder, View view) {
        for(int i=0;i<AppState.accessor.getRegions().size();i++) {
            AppState.accessor.getRegions().get(i).setSelected(false);
            if (selectedButton != null) {
                selectedButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.idpal_radio_deactive,null));
            }
        }
        AppState.accessor.getRegions().get(position).setSelected(true);
        holder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.idpal_radio_active,null));
        // Remembered so the next selection can turn this radio off again.
        selectedButton = holder.radioButton;
        // Called last, after the model and the images already reflect the new selection.
        listener.onProgress(position);
    }

    @Override
    public int getItemCount() {
        // Counts the shared region list, so the count changes whenever AppState's list does.
        return AppState.accessor.getRegions().size();
    }
    public class RegionHolder extends RecyclerView.ViewHolder {
        ImageButton radioButton;
        RegionItemBinding rowBinding;
        public RegionHolder(View itemView) {
            super(itemView);
            // Taken from the binding inflated just before this holder was created
            rowBinding = binding;
            // The radio comes from the same shared binding rather than from a findViewById lookup.
            radioButton = binding.ibRegion;
        }
    }
}
