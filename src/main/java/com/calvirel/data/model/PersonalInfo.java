/*
 * Carries a person's name, address and identity details, parsed by Gson from JSON whose keys are
 * capitalised, such as NameFirst and DateOfBirth4. Values are set only by deserialization, and any
 * field whose key is missing stays null.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalInfo {

  /**
   * Key names are case-sensitive, so a reply that sends nameFirst instead of NameFirst leaves this
   * field null.
   */
  @SerializedName("NameFirst")
  @Expose
  private String firstName;
  @SerializedName("NameLast")
  @Expose
  private String lastName;
  @SerializedName("Address")
  @Expose
  private String address;
  @SerializedName("Address2")
  @Expose
  private String address2;
  @SerializedName("Address3")
  @Expose
  private String address3;
  @SerializedName("State")
  @Expose
  private String state;
  @SerializedName("City")
  @Expose
  private String city;
  @SerializedName("Country")
  @Expose
  private String country;
  @SerializedName("County")
  @Expose
  private String county;

  /**
   * IdCountry is separate from Country and Nationality; each comes from its own key.
   */
  @SerializedName("IdCountry")
  @Expose
  private String idCountry;

  @SerializedName("Nationality")
  @Expose
  private String nationality;

  @SerializedName("PlaceOfBirth")
  @Expose
  private String placeOfBirth;

  public String getIdCountry() {
    return idCountry;
  }

  @SerializedName("Zip")
  @Expose
  private String zip;

  @SerializedName("Sex")
  @Expose
  private String sex;

  /**
   * Kept as the raw string; this class does no date parsing or format check.
   */
  @SerializedName("DateOfBirth4")
  @Expose
  private String dateOfBirth4;





  public String getAddress() {
    return address;
  }

  public String getAddress2() {
    return address2;
  }

  public String getAddress3() {
    return address3;
  }

  public String getCity() {
    return city;
  }

  public String getCountry() {
    return country;
  }

  public String getCounty() {
    return county;
  }

  public String getDateOfBirth4() {
    return dateOfBirth4;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getSex() {
    return sex;
  }

  public String getState() {
    return state;
  }

  public String getZip() {
    return zip;
  }

}
