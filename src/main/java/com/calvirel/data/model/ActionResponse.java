/*
 * Holds the reply to a posted action, read by Gson from the keys action_taken, success and
 * session_value. isSuccess turns a missing or null success into false.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

public class ActionResponse {


    @SerializedName("action_taken")
    private String actionTaken;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("session_value")
    private String sessionValue;


    public String getActionTaken() {
        return actionTaken;
    }

    public Boolean getSuccess() {
        return success;
    }

    /**
     * The action the server recorded: the action_taken the request sent.
     */
    public String getAction() {
        return actionTaken;
    }

    public boolean isSuccess() {
        // Boolean.TRUE.equals avoids unboxing a null success.
        return Boolean.TRUE.equals(success);
    }
}
