/*
 * A single method; the request code tells which of several requests was granted.
 */
package com.calvirel.ui;

/**
 * Told when a permission HomeActivity asked for is granted, with the request's code.
 */
public interface PermissionCallback {
    void onPermissionGranted(int requestCode);
}
