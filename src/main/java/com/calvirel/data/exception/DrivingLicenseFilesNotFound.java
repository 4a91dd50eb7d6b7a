/*
 * Checked exception without message or cause, identified only by its class.
 */
package com.calvirel.data.exception;

public class DrivingLicenseFilesNotFound extends Exception {
}
