/*
 * Checked exception carrying no message or cause; only its type matters.
 */
package com.calvirel.data.exception;

public class CountryNotFoundException extends Exception {
}
