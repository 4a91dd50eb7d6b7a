/*
 * The row is fixed at construction apart from the selected flag, which setSelected changes in
 * place; name serves both as the shown text and as the event key.
 */
package com.calvirel.data.model;

/**
 * One row of the region picker: the region's code, flag drawable, localized name and whether it
 * is the chosen row.
 */
public class RegionItem {

    private final int code;

    private final int iconResId;

    private final String name;

    private boolean selected;

    public RegionItem(int code, int iconResId, String name, boolean selected) {
        this.code = code;
        this.iconResId = iconResId;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * The name events are sent under for this region.
     */
    public String getKey() {
        // Returns name itself, so two rows with equal names send events under the same key.
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
