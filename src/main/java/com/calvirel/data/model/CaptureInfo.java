/*
 * Mutable holder that pairs a string value with an id, a label, an enabled switch and a time in
 * milliseconds. Each field has a plain getter and setter with no checks, so null strings and a
 * zero time are stored exactly as given.
 */
package com.calvirel.data.model;

public class CaptureInfo {


  private String value;
  private boolean enabled;
  private long timeMillis;

  private String id;
  private String label;

  public String getValue() {
    return value;
  }

  public String getLabel() {
    return this.label;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public long getTimeMillis() {
    return this.timeMillis;
  }

  public String getId() {
    return this.id;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTimeMillis(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  public void setId(String id) {
    this.id = id;
  }

}
