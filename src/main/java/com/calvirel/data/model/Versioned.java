package com.calvirel.data.model;

/**
 * Implementors report a version number. NamedItem always returns 1.
 */
public interface Versioned {
  public int getVersion();

  /** The same number under the name the list screen reads (0 = a DocumentCategory row). */
  default int getType() {
    return getVersion();
  }
}
