/*
 * Writes and reads one string list through the Parcel, oldest tag first, so a round trip keeps the
 * order and any duplicate tags. The list is final but mutable, and the public constructor creates
 * it empty.
 */
package com.calvirel.fragmentmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The tags of the fragments a container shows, oldest first, as a Parcelable so that an activity
 * can keep them in its saved state (FragmentContainerHelper stores one under "key_tags").
 */
public class FragmentTags implements Parcelable {

    private final ArrayList<String> tags;

    public FragmentTags() {
        tags = new ArrayList<>();
    }

    protected FragmentTags(Parcel in) {
        // Reads the list that writeToParcel wrote, so the parcel must be positioned at its start.
        tags = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(tags);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<FragmentTags> CREATOR = new Creator<FragmentTags>() {
        @Override
        public FragmentTags createFromParcel(Parcel in) {
            return new FragmentTags(in);
        }

        @Override
        public FragmentTags[] newArray(int size) {
            return new FragmentTags[size];
        }
    };
}
