/*
 * Pairs a validity flag, false until setValid is called, with the ValidationErrors that go with
 * the result; both are plain mutable fields.
 */
package com.calvirel.data.model;

public class ProcessStatus {
    private boolean valid;
    private ValidationErrors result;

    public ValidationErrors getResult() {
        return result;
    }

    public boolean isValid() {
        return valid;
    }

    public void setResult(ValidationErrors result) {
        this.result = result;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
