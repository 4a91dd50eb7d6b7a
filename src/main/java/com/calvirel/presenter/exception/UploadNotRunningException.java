package com.calvirel.presenter.exception;

/**
 * Upload progress was asked for while no upload is running.
 */
public class UploadNotRunningException extends Exception {
}
