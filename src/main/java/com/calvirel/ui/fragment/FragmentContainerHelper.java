/*
 * Holds a FragmentManager, a container view id and a FragmentTags object. The tags survive
 * recreation through a Bundle under "key_tags": saveState writes them, and restoreState reads them
 * back or starts fresh ones when given a null bundle.
 */
package com.calvirel.ui.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.calvirel.fragmentmanager.FragmentTags;

public class FragmentContainerHelper {

    private FragmentManager fragmentManager;
    private int containerId;
    private FragmentTags tags;

    public FragmentContainerHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        tags = new FragmentTags();
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            // A non-null bundle without "key_tags" yields null tags, not a new FragmentTags.
            tags = state.getParcelable("key_tags");
        } else {
            tags = new FragmentTags();
        }
    }

    public void saveState(Bundle state) {
        state.putParcelable("key_tags", tags);
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setContainerView(FrameLayout view) {
        // Only the view's id is kept, not the view itself.
        setContainerId(view.getId());
    }

}
