/*
 * Checked exception with no message or cause; callers distinguish it by type.
 */
package com.calvirel.data.exception;

public class DirectoryNotFoundException extends Exception {
}
