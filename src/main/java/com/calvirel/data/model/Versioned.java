package com.calvirel.data.model;

/**
 * Implementors report a version number. NamedItem always returns 1.
 */
public interface Versioned {
  public int getVersion();
}
