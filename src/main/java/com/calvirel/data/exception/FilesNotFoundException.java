/*
 * Checked exception holding no message or cause beyond its type.
 */
package com.calvirel.data.exception;

public class FilesNotFoundException extends Exception {
}
