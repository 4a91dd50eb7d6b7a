/*
 * Reply to a submission, read by Gson: success flag, submission id, session value and OCR details.
 * Only success and the OCR details have getters, and either is null when its key is absent.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmissionResponse2 {
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("submission_id")
    private Integer submissionId;
    @Expose
    @SerializedName("session_value")
    private String sessionValue;
    @Expose
    @SerializedName("user_OCR_details")
    private PersonalInfo userOcrDetails;

    public Boolean getSuccess() {
        return success;
    }

    public PersonalInfo getUserOcrDetails() {
        return userOcrDetails;
    }
}
