/*
 * Models one document choice in a tree. Gson fills the title, subtitle, capture count, upload key,
 * required flag, minimum count and nested child categories from JSON, while the enabled flag is
 * set in code through the constructor or setEnabled. Several getters are second names for the same
 * fields, and getOptions flattens the direct children into their titles for display.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DocumentCategory implements Versioned {

    @SerializedName(value = "title")
    @Expose
    private String title;
    @SerializedName(value = "sub_title")
    @Expose
    private String subTitle;

    @SerializedName(value = "page_capture_count")
    @Expose
    private int pageCaptureCount;

    @SerializedName(value = "document_upload_key")
    @Expose
    private String documentUploadKey;

    @SerializedName(value = "is_required")
    @Expose
    private String isRequired;

    @SerializedName(value = "minimum_required")
    @Expose
    private int minimumRequired;

    @SerializedName(value = "child")
    @Expose
    private List<DocumentCategory> children = null;
    private boolean enabled;

    /**
     * Leaves pageCaptureCount and minimumRequired at 0, so objects built here report 0 from
     * getPageCaptureCount and getRequiredCount.
     */
    public DocumentCategory(String title, String subTitle, String documentUploadKey, boolean isEnabled, String isRequired, List<DocumentCategory> children) {
        this.title = title;
        this.subTitle = subTitle;
        this.documentUploadKey = documentUploadKey;
        this.isRequired = isRequired;
        this.children = children;
        this.enabled = isEnabled;
    }


    public String getDocumentUploadKey() {
        return documentUploadKey;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int getVersion() {
        // Every instance reports version 0; nothing in the class changes it.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getPageCaptureCount() {
        return pageCaptureCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<DocumentCategory> getChildren() {
        return children;
    }

    public int getMinimumRequired() {
        return minimumRequired;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The name the document is shown and accepted under: its title.
     */
    public String getName() {
        return title;
    }

    /**
     * "1" when the document is required.
     */
    public String getMandatory() {
        return isRequired;
    }

    /**
     * The documents listed under this one, shown when it is chosen.
     */
    public List<DocumentCategory> getSubDocuments() {
        return children;
    }

    /**
     * How many of the documents under this one must be captured.
     */
    public int getRequiredCount() {
        return minimumRequired;
    }

    /**
     * The titles of the documents listed under this one (empty when there are none).
     */
    public ArrayList<String> getOptions() {
        ArrayList<String> options = new ArrayList<>();
        // A null child list, as from JSON with no child key, yields an empty list. Children titled
        // A and B give ["A", "B"] in the same order.
        if (children != null) {
            for (DocumentCategory child : children) {
                options.add(child.getTitle());
            }
        }
        return options;
    }
}
