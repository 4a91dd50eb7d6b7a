/*
 * Carries the error details a submission reply can hold, such as process, validation and
 * additional-document errors, filled by Gson.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SubmissionErrorResponse extends ProcessStatus {

  public String getDetail() {
    return detail;
  }

  public int getLastSubmissionId() {
    return lastSubmissionId;
  }

  /**
   * detail, description and reason have no SerializedName, so Gson matches them by field name
   * under its default naming.
   */
  private String detail;

  @SerializedName("last_submissionId")
  private int lastSubmissionId;

  public String getProcessError() {
    return processError;
  }

  @SerializedName("process_error")
  private String processError;

  private String description;

  private String reason;

  /**
   * Declared as a long, while lastSubmissionId is an int.
   */
  @SerializedName("submission_id")
  private long submissionId;

  /**
   * Null rather than empty when the key is absent.
   */
  @SerializedName("validation_errors")
  private List<String> validationErrors;

  @SerializedName("additional_doc_error")
  private String additionalDocError;

  public String getAdditionalDocError() {
    return additionalDocError;
  }

  public String getDescription() {
    return description;
  }

  public String getReason() {
    return reason;
  }

  public long getSubmissionId() {
    return submissionId;
  }

  public List<String> getValidationErrors() {
    return validationErrors;
  }
}
