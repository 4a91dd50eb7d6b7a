/*
 * Holds a map from field names to error messages, plus a message derived from it. setErrors stores
 * the map and then takes its first message, so a later setMessage call overrides that text.
 */
package com.calvirel.data.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ValidationErrors {

  private HashMap<String, List<String>> errors;

  private String message;

  private HashMap<String,List<String>> errorMapOrDefault() {
    HashMap<String, List<String>> map = errors;
    if (map == null) {
      map = new HashMap<>();
      List<String> list = new ArrayList<>();
      list.add("Unknown error occurred.");
      map.put("error", list);
    }
    return map;
  }

  public String getFirstErrorMessage() {

    Collection<List<String>> errors = errorMapOrDefault().values();
    String error = "Unknown error occurred.";
    // HashMap does not keep insertion order, so with several keys the message picked is arbitrary.
    // An empty list under the first key makes get(0) throw.
    if( errors.iterator().hasNext())
      error = errors.iterator().next().get(0);
    return error;
  }

  public String getMessage() {
    return this.message;
  }


  public void setErrors(HashMap<String, List<String>> errors) {
    this.errors = errors;
    this.message = getFirstErrorMessage();
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
