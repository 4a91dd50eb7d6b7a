/*
 * Shows a list of ProfileItem rows, each with the profile name and an arrow icon, sized from the
 * screen dimensions held by AppState.accessor. onCreateViewHolder inflates a PickerItemBinding and
 * stores it on the new holder. onBindViewHolder reads that binding back, so the two calls depend
 * on each other. Binding sizes the views, sets the text, tints the arrow, tags the row with its
 * position and attaches the one listener given to the constructor. Any exception while binding
 * goes to CrashReporter instead of being thrown.
 */
package com.calvirel.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.PickerItemBinding;
import com.calvirel.data.model.ProfileItem;
import com.calvirel.util.CrashReporter;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {
    private List<ProfileItem> items;
    private View.OnClickListener listener;
    /**
     * Overwritten by every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row; binding uses the holder's own copy instead.
     */
    PickerItemBinding binding;
    Context context;
    public LabelAdapter(List<ProfileItem> items, View.OnClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context =context ;
    }
    @Override
    public LabelAdapter.LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = PickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        LabelHolder labelHolder = new LabelHolder(binding.getRootView());
        // onBindViewHolder reads rowBinding, so it must be set here before the holder is returned.
        labelHolder.rowBinding = binding;
        return labelHolder;
    }
    @Override
    public void onBindViewHolder(LabelAdapter.LabelHolder holder, final int position) {
        final ProfileItem item = items.get(position);
        final PickerItemBinding binding = holder.rowBinding;
        try {
            // Row parts are sized as fractions of the screen dimensions
            ViewGroup.LayoutParams pickerCardLayoutParam = binding.pickerCard.getLayoutParams();
            // The cast truncates, so on a 2000 px tall screen the card is (int) 156.0 = 156 px.
            pickerCardLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.078);
            binding.pickerCard.setLayoutParams(pickerCardLayoutParam);
            ViewGroup.LayoutParams arrowImageLayoutParam = binding.arrowImage.getLayoutParams();
            arrowImageLayoutParam.width = (int) (AppState.accessor.getScreenWidth() * 0.019);
            arrowImageLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.016);
            binding.arrowImage.setLayoutParams(arrowImageLayoutParam);
            ViewGroup.LayoutParams bottomViewLayoutParam = binding.bottomView.getLayoutParams();
            bottomViewLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.005);
            binding.bottomView.setLayoutParams(bottomViewLayoutParam);
            binding.labelText.setText(item.getProfileName());
            //iv_arrow
            String iconTintColor = AppState.accessor.getTintColor();
            // Without a configured color the arrow keeps its own tint; a string Color.parseColor
            // cannot read throws, skipping the tag and listener steps below for this row.
            if (iconTintColor != null && !iconTintColor.isEmpty()){
                Drawable arrowIconDrawable = binding.arrowImage.getDrawable();
                DrawableCompat.setTint(arrowIconDrawable, Color.parseColor(iconTintColor));
            }
            // All rows share one listener, so the position tag is the only per-row value it gets
            // from the clicked view.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setTag(position);

        }catch (Exception exception){
            // The row stays on screen with whatever steps completed before the failure.
            CrashReporter.recordException(exception);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * labelView and arrowView are looked up by id here, separately from the binding that
     * onCreateViewHolder attaches afterwards.
     */
    public class LabelHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        private ImageView arrowView;
        private PickerItemBinding rowBinding;

        public LabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
