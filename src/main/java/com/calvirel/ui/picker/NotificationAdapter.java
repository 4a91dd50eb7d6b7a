/*
 * Binds a list of CaptureInfo entries to rows inflated from idpal_notification_list_item, filling
 * the title, message and time text from each entry's id, label and value. Each bind also tints the
 * icon when AppState holds a colour string and sizes the icon, two dividers and two spacers as
 * fractions of the screen width or height. Any exception during binding, such as an unparseable
 * colour, is recorded by CrashReporter and the remaining steps for that row are skipped.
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
import com.calvirel.data.model.CaptureInfo;
import com.calvirel.util.CrashReporter;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private final ArrayList<CaptureInfo> notifications;
    private final Context context;

    public NotificationAdapter(ArrayList<CaptureInfo> data, Context context) {
        this.notifications = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Fetched outside the try, so an out-of-range position throws instead of being recorded.
        final CaptureInfo notification = notifications.get(position);
        try {
            // Tinting runs only for a non-empty colour string; Color.parseColor accepts forms such
            // as "#RRGGBB" and throws on anything it cannot parse, which skips the sizing and text
            // below for this row.
            if (AppState.accessor.getSelectable() != null && !AppState.accessor.getSelectable().isEmpty()) {
                // The tint is applied to the wrapped form of the icon's current drawable.
                Drawable wrapDrawable = DrawableCompat.wrap(holder.iconView.getDrawable());
                DrawableCompat.setTint(wrapDrawable, Color.parseColor(AppState.accessor.getSelectable()));
            }
            ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
            // The icon is square, with each side 12.6% of screen width: a 1080-pixel-wide screen
            // gives (int) (1080 * 0.126) = 136 for height and width.
            layoutParams.height =
                    (int) (AppState.accessor.getScreenWidth() * 0.126);
            layoutParams.width =
                    (int) (AppState.accessor.getScreenWidth() * 0.126);
            holder.iconView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = holder.iconDividerView.getLayoutParams();
            // Gap after the icon is 7.2% of screen width: 1080 pixels gives (int) (1080 * 0.072) =
            // 77.
            layoutParams1.width =
                    (int) (AppState.accessor.getScreenWidth() * 0.072);
            holder.iconDividerView.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = holder.titleDividerView.getLayoutParams();
            // Gap under the title is 1.1% of screen height: 2000 pixels gives 22.
            layoutParams2.height =
                    (int) (AppState.accessor.getScreenHeight() * 0.011);
            holder.titleDividerView.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams3 = holder.topIndicatorView.getLayoutParams();
            // The top indicator is 0.1% of screen height, so a 2000-pixel screen gives 2 and any
            // screen under 1000 pixels high gives 0, hiding it.
            layoutParams3.height =
                    (int) (AppState.accessor.getScreenHeight() * 0.001);
            holder.topIndicatorView.setLayoutParams(layoutParams3);
            ViewGroup.LayoutParams layoutParams4 = holder.bottomView.getLayoutParams();
            // Bottom spacer is 1.2% of screen height: 2000 pixels gives 24.
            layoutParams4.height =
                    (int) (AppState.accessor.getScreenHeight() * 0.012);
            holder.bottomView.setLayoutParams(layoutParams4);
            // Text is set last, so a failure in tinting or sizing leaves the recycled row showing
            // its previous entry's text.
            holder.titleView.setText(notification.getId());
            holder.messageView.setText(notification.getLabel());
            holder.timeView.setText(notification.getValue());
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.idpal_notification_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it looks up the eight child views
     * once per inflated row for reuse on every bind.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, timeView, messageView;
        ImageView iconView;
        View iconDividerView, titleDividerView, topIndicatorView, bottomView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            messageView = itemView.findViewById(R.id.tv_message);
            iconView = itemView.findViewById(R.id.iv_icon);
            iconDividerView = itemView.findViewById(R.id.view_from_icon);
            titleDividerView = itemView.findViewById(R.id.view_from_title);
            topIndicatorView = itemView.findViewById(R.id.view_indicator_top);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }
}
