/*
 * Three constants whose ordinal() values run 0, 1, 2 in declaration order.
 */
package com.calvirel.data.model;

/**
 * Inserting a constant before existing ones shifts their ordinal() values.
 */
public enum WebPageType {
  TERMS_AND_CONDITIONS,
  PRIVACY_POLICY,
  SUPPORT
}
