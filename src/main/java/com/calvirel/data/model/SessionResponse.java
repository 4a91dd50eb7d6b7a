/*
 * Holds a session reply from the server, with a success flag, session value, message and error
 * fields, all parsed by Gson.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {

  @SerializedName("success") private Boolean success;
  @SerializedName("session_value") private String sessionValue;
  @SerializedName("message") private String message;
  @SerializedName("error") private String error;

  @SerializedName("session_error_status") private String sessionErrorStatus;

  @SerializedName("uuid_blocked_status") private int uuidBlockedStatus;

  public String getSessionValue() {
    return sessionValue;
  }

  /**
   * Returns null when the success key is absent, and unboxing that null throws. isCleared avoids
   * this by treating null as not cleared.
   */
  public Boolean getSuccess() {
    return success;
  }

  /**
   * The server acknowledged the message: success is true.
   */
  public boolean isCleared() {
    return Boolean.TRUE.equals(success);
  }
}
