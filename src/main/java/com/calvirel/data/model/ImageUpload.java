/*
 * Holds one image for upload as bytes with a name, a content type and a checksum. setData keeps
 * the caller's array itself, so later changes to that array show up in getData.
 */
package com.calvirel.data.model;

public class ImageUpload {

  private String contentType;
  private byte[] data;
  private String checksum;

  public byte[] getData() {
    return data;
  }

  public String getName() {
    return name;
  }

  public String getChecksum() {
    return checksum;
  }

  private String name;

  public void setData(byte[] data) {
    this.data = data;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }
}
