/*
 * Wraps a name as a Versioned item whose version, and therefore whose type, is 1.
 */
package com.calvirel.data.model;

public class NamedItem implements Versioned {

  String name;

  public NamedItem(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public int getVersion() {
    return 1;
  }
}
