/*
 * Carries image bytes together with a file name and a MIME type. fileName and imageBytes are
 * package-private, so code in this package can set them without the setters, and the byte array is
 * kept by reference.
 */
package com.calvirel.data.model;

public class CaptureResult {

  private String mimeType;

  String fileName;
  byte[] imageBytes;

  public byte[] getImageBytes() {
    return imageBytes;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getFileName() {
    return fileName;
  }

  public void setImageBytes(byte[] imageBytes) {
    this.imageBytes = imageBytes;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
}
