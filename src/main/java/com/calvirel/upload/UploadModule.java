/*
 * Declares no members; instances are passed to UploadServiceComponent.Builder.
 */
package com.calvirel.upload;

public class UploadModule {
}
