/*
 * Shows a mixed list of Versioned items as header rows or document rows, choosing each row's kind
 * from the item's getVersion value. onCreateViewHolder inflates a ListHeaderBinding for type 1 and
 * a ProofListItemBinding for type 0, and onBindViewHolder casts the item at the position to
 * NamedItem or DocumentCategory to match the holder it receives. Document rows are tagged with
 * their adapter position and all get the one click listener passed to the constructor. Binding
 * failures, including a failed cast, are recorded by CrashReporter instead of being thrown.
 */
package com.calvirel.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.app.AppState;
import com.calvirel.binding.ListHeaderBinding;
import com.calvirel.binding.ProofListItemBinding;
import com.calvirel.data.model.DocumentCategory;
import com.calvirel.data.model.NamedItem;
import com.calvirel.data.model.Versioned;
import com.calvirel.util.CrashReporter;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener clickListener;
    private Context context;
    private List<Versioned> items;
    /**
     * These two fields keep only the binding most recently inflated and are overwritten for each
     * new row; binding reads each holder's own binding, not these fields.
     */
    ListHeaderBinding headerBinding;
    ProofListItemBinding contentBinding;

    public MultiTypeAdapter(Context context, View.OnClickListener listener, List<Versioned> list,
                            String statusTag) {
        this.items = list;
        this.clickListener = listener;
        this.context = context;

    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's version is used directly as the view type, so it must be 0 or 1; any other
        // value makes onCreateViewHolder throw.
        return this.items.get(position).getVersion();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            // The holder class, fixed at creation from the view type, decides which cast runs; an
            // item whose class does not match its version fails the cast, which is recorded and
            // leaves that row unbound.
            if (holder instanceof HeaderViewHolder) {

                NamedItem header = (NamedItem) items.get(position);
                ListHeaderBinding headerBinding = ((HeaderViewHolder) holder).binding;
                headerBinding.listHeaderTitle.setText(header.getName());
                ViewGroup.LayoutParams layoutParams2 = headerBinding.viewBottom.getLayoutParams();
                // Header spacer is 0.8% of screen height, truncated: a 2000-pixel-high screen
                // gives (int) (2000 * 0.008) = 16.
                layoutParams2.height =
                        (int) (AppState.accessor.getScreenHeight() * 0.008);
                headerBinding.viewBottom.setLayoutParams(layoutParams2);

            } else if (holder instanceof ContentViewHolder) {
                final DocumentCategory contentInfo = (DocumentCategory) items.get(position);
                final ContentViewHolder holder1 = (ContentViewHolder) holder;
                ProofListItemBinding contentBinding = holder1.binding;
                contentBinding.ailDocumentList.setTitleText(contentInfo.getTitle());
                contentBinding.ailDocumentList.setSubtitleText(contentInfo.getSubTitle());
                // The check state is set on every bind in both branches, so a recycled row never
                // keeps the state of the item it showed before.
                if (contentInfo.isEnabled()) {
                    contentBinding.ailDocumentList.setChecked(true);
                } else {
                    contentBinding.ailDocumentList.setChecked(false);
                }
                ViewGroup.LayoutParams layoutParams = contentBinding.viewBottom.getLayoutParams();
                // Document spacer is 1.6% of screen height: 2000 pixels gives (int) (2000 * 0.016)
                // = 32.
                layoutParams.height =
                        (int) (AppState.accessor.getScreenHeight() * 0.016);
                contentBinding.viewBottom.setLayoutParams(layoutParams);
                // The tag holds the bind-time position and is refreshed only when this row is
                // bound again.
                holder1.itemView.setTag(position);
                holder1.itemView.setOnClickListener(clickListener);
            }
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }


    }

    // View type 1 is a header row, 0 a document row.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            headerBinding = ListHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(headerBinding);
        }
        // Any type other than 0 or 1 throws a RuntimeException that names the value, e.g. a
        // version of 2 produces a message containing "type 2".
        if (viewType != 0) {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        contentBinding = ProofListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ContentViewHolder(contentBinding);
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {
        final ProofListItemBinding binding;

        public ContentViewHolder(ProofListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ListHeaderBinding binding;

        private HeaderViewHolder(ListHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
