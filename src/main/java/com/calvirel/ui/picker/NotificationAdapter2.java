/*
 * Renders CaptureInfo entries as rows inflated from the notification popup layout, putting the id
 * in the title, the label in the message and the value in the time field. Each NotificationHolder
 * looks up its seven views once when it is created, and onBindViewHolder reuses them. Binding
 * first gives every spacer and text view a height that is a fixed fraction of the screen height
 * from AppState.accessor. It then turns on uniform auto-sizing for the time text and fills in the
 * three strings. The list is kept as passed in, and both the row count and the row data are read
 * from it on every call. Failures during binding are reported to CrashReporter rather than thrown.
 */
package com.calvirel.ui.picker;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.data.model.CaptureInfo;
import com.calvirel.util.CrashReporter;

import java.util.ArrayList;

public class NotificationAdapter2 extends RecyclerView.Adapter<NotificationAdapter2.NotificationHolder> {



    /**
     * The same list object given to the constructor; the adapter reads its size and entries on
     * every call.
     */
    private final ArrayList<CaptureInfo> list;
    private final Context context;

    public NotificationAdapter2(ArrayList<CaptureInfo> list, Context context){
        this.list =list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter2.NotificationHolder holder, int position) {

        // This lookup sits outside the try, so an out-of-range position throws here instead of
        // reaching CrashReporter.
        final CaptureInfo notification = list.get(position);
        try {
            // Row parts are sized as fractions of the screen height
            ViewGroup.LayoutParams viewTopLayoutParam = holder.viewTop.getLayoutParams();
            // On a 1920 px tall screen this gives (int) (1920 * 0.017) = 32 px. The sizing steps
            // below run top to bottom: spacer, time, spacer, title, spacer, message, spacer.
            viewTopLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.017);
            holder.viewTop.setLayoutParams(viewTopLayoutParam);
            ViewGroup.LayoutParams layoutParams = holder.tvTime.getLayoutParams();
            layoutParams.height = (int) (AppState.accessor.getScreenHeight() * 0.021);
            holder.tvTime.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams viewTimeTitleLayoutParam = holder.viewTimeTitle.getLayoutParams();
            viewTimeTitleLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.022);
            holder.viewTimeTitle.setLayoutParams(viewTimeTitleLayoutParam);


            ViewGroup.LayoutParams tvTitleLayoutParam = holder.tvTitle.getLayoutParams();
            tvTitleLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.0283);
            holder.tvTitle.setLayoutParams(tvTitleLayoutParam);

            ViewGroup.LayoutParams viewTitleMessageLayoutParam = holder.viewTitleMessage.getLayoutParams();
            viewTitleMessageLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.036);
            holder.viewTitleMessage.setLayoutParams(viewTitleMessageLayoutParam);

            ViewGroup.LayoutParams tvMessageLayoutParam = holder.tvMessage.getLayoutParams();
            tvMessageLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.0585);
            holder.tvMessage.setLayoutParams(tvMessageLayoutParam);

            ViewGroup.LayoutParams viewBelowMessageLayoutParam = holder.viewBelowMessage.getLayoutParams();
            viewBelowMessageLayoutParam.height = (int) (AppState.accessor.getScreenHeight() * 0.0314);
            holder.viewBelowMessage.setLayoutParams(viewBelowMessageLayoutParam);

            // The platform method exists only from API 26. Older devices go through
            // TextViewCompat, which auto-sizes only TextViews that support it. The arguments give
            // sizes from 10 to 100 in steps of 1, and unit 0 is TypedValue.COMPLEX_UNIT_PX, so
            // these are pixels.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                holder.tvTime.setAutoSizeTextTypeUniformWithConfiguration(
                    10, 100, 1, 0);
            }else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.tvTime,
                        10, 100, 1, 0);
            }
            holder.tvTitle.setText(notification.getId());
            holder.tvMessage.setText(notification.getLabel());
            holder.tvTime.setText(notification.getValue());
        }catch (Exception exception){
            CrashReporter.recordException(exception);
        }
    }

    @NonNull
    @Override
    public NotificationAdapter2.NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so its layout params apply.
        return new NotificationAdapter2.NotificationHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.idpal_notification_popup,parent,false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the view lookups so binding a recycled row does not repeat findViewById.
     */
    static class NotificationHolder extends RecyclerView.ViewHolder{

        View viewTop;
        TextView tvTime;
        View viewTimeTitle;
        TextView tvTitle;
        View viewTitleMessage;
        TextView tvMessage;
        View viewBelowMessage;
        NotificationHolder(@NonNull View itemView){
            super(itemView);

            viewTop = itemView.findViewById(R.id.view_top);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewTimeTitle = itemView.findViewById(R.id.view_time_title);
            tvTitle = itemView.findViewById(R.id.tv_title);
            viewTitleMessage = itemView.findViewById(R.id.view_title_message);
            tvMessage = itemView.findViewById(R.id.tv_message);
            viewBelowMessage= itemView.findViewById(R.id.view_below_message);
        }

    }
}
