/*
 * Wraps the view tree of the idpal_fragment_about layout and holds a typed reference to each
 * required child view, all fixed at construction. Callers either let inflate build the tree and
 * then bind it, or pass an existing root straight to bind. bind looks every child up by resource
 * ID in a fixed order and builds the object through the private constructor only when all of them
 * are found, so every public field is non-null once an instance exists. If a lookup fails, no
 * instance is created and a NullPointerException naming the first missing ID is thrown instead.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calvirel.R;

/**
 * Holds view references only and keeps no other state, so several bindings made over the same tree
 * all see the same view objects.
 */
public final class AboutBinding {
  /**
   * Kept private and read through getRoot or getRootView; it is the object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appType;

  @NonNull
  public final LinearLayout client;

  @NonNull
  public final LinearLayout connection;

  @NonNull
  public final ConstraintLayout constLayout;

  @NonNull
  public final LinearLayout dealer;

  @NonNull
  public final LinearLayout device;

  @NonNull
  public final LinearLayout dpi;

  @NonNull
  public final LinearLayout environment;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final LinearLayout incidentNumber;

  @NonNull
  public final LinearLayout memory;

  @NonNull
  public final LinearLayout os;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout screenshotLayout;

  @NonNull
  public final LinearLayout storage;

  @NonNull
  public final LinearLayout submission;

  /**
   * The cast at its lookup requires the view at switch_screenshot to be a SwitchCompat or a
   * subclass; a platform android.widget.Switch there would fail with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchScreenshot;

  @NonNull
  public final TextView tvAppType;

  @NonNull
  public final TextView tvAppTypeVal;

  @NonNull
  public final TextView tvAvailableStorage;

  @NonNull
  public final TextView tvAvailableStorageVal;

  @NonNull
  public final TextView tvClientId;

  @NonNull
  public final TextView tvClientIdVal;

  @NonNull
  public final TextView tvConnectionType;

  @NonNull
  public final TextView tvConnectionTypeVal;

  @NonNull
  public final TextView tvDealer;

  @NonNull
  public final TextView tvDealerVal;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceVal;

  @NonNull
  public final TextView tvDpi;

  @NonNull
  public final TextView tvDpiVal;

  @NonNull
  public final TextView tvEnvironment;

  @NonNull
  public final TextView tvEnvironmentVal;

  @NonNull
  public final TextView tvFreeMemory;

  @NonNull
  public final TextView tvFreeMemoryVal;

  @NonNull
  public final TextView tvLastIncidentNo;

  @NonNull
  public final TextView tvLastIncidentNoVal;

  @NonNull
  public final TextView tvNoOfSubmission;

  @NonNull
  public final TextView tvNoOfSubmissionVal;

  @NonNull
  public final TextView tvOs;

  @NonNull
  public final TextView tvOsVal;

  @NonNull
  public final TextView tvScreenshot;

  @NonNull
  public final TextView tvUserUniqueId;

  @NonNull
  public final TextView tvUserUniqueIdVal;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionVal;

  @NonNull
  public final LinearLayout userUnique;

  @NonNull
  public final LinearLayout version;

  @NonNull
  public final View viewBottom;

  private AboutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appType,
      @NonNull LinearLayout client, @NonNull LinearLayout connection,
      @NonNull ConstraintLayout constLayout, @NonNull LinearLayout dealer,
      @NonNull LinearLayout device, @NonNull LinearLayout dpi, @NonNull LinearLayout environment,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull LinearLayout incidentNumber,
      @NonNull LinearLayout memory, @NonNull LinearLayout os, @NonNull ScrollView scrollView,
      @NonNull LinearLayout screenshotLayout, @NonNull LinearLayout storage,
      @NonNull LinearLayout submission, @NonNull SwitchCompat switchScreenshot,
      @NonNull TextView tvAppType, @NonNull TextView tvAppTypeVal,
      @NonNull TextView tvAvailableStorage, @NonNull TextView tvAvailableStorageVal,
      @NonNull TextView tvClientId, @NonNull TextView tvClientIdVal,
      @NonNull TextView tvConnectionType, @NonNull TextView tvConnectionTypeVal,
      @NonNull TextView tvDealer, @NonNull TextView tvDealerVal, @NonNull TextView tvDevice,
      @NonNull TextView tvDeviceVal, @NonNull TextView tvDpi, @NonNull TextView tvDpiVal,
      @NonNull TextView tvEnvironment, @NonNull TextView tvEnvironmentVal,
      @NonNull TextView tvFreeMemory, @NonNull TextView tvFreeMemoryVal,
      @NonNull TextView tvLastIncidentNo, @NonNull TextView tvLastIncidentNoVal,
      @NonNull TextView tvNoOfSubmission, @NonNull TextView tvNoOfSubmissionVal,
      @NonNull TextView tvOs, @NonNull TextView tvOsVal, @NonNull TextView tvScreenshot,
      @NonNull TextView tvUserUniqueId, @NonNull TextView tvUserUniqueIdVal,
      @NonNull TextView tvVersion, @NonNull TextView tvVersionVal, @NonNull LinearLayout userUnique,
      @NonNull LinearLayout version, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.appType = appType;
    this.client = client;
    this.connection = connection;
    this.constLayout = constLayout;
    this.dealer = dealer;
    this.device = device;
    this.dpi = dpi;
    this.environment = environment;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.incidentNumber = incidentNumber;
    this.memory = memory;
    this.os = os;
    this.scrollView = scrollView;
    this.screenshotLayout = screenshotLayout;
    this.storage = storage;
    this.submission = submission;
    this.switchScreenshot = switchScreenshot;
    this.tvAppType = tvAppType;
    this.tvAppTypeVal = tvAppTypeVal;
    this.tvAvailableStorage = tvAvailableStorage;
    this.tvAvailableStorageVal = tvAvailableStorageVal;
    this.tvClientId = tvClientId;
    this.tvClientIdVal = tvClientIdVal;
    this.tvConnectionType = tvConnectionType;
    this.tvConnectionTypeVal = tvConnectionTypeVal;
    this.tvDealer = tvDealer;
    this.tvDealerVal = tvDealerVal;
    this.tvDevice = tvDevice;
    this.tvDeviceVal = tvDeviceVal;
    this.tvDpi = tvDpi;
    this.tvDpiVal = tvDpiVal;
    this.tvEnvironment = tvEnvironment;
    this.tvEnvironmentVal = tvEnvironmentVal;
    this.tvFreeMemory = tvFreeMemory;
    this.tvFreeMemoryVal = tvFreeMemoryVal;
    this.tvLastIncidentNo = tvLastIncidentNo;
    this.tvLastIncidentNoVal = tvLastIncidentNoVal;
    this.tvNoOfSubmission = tvNoOfSubmission;
    this.tvNoOfSubmissionVal = tvNoOfSubmissionVal;
    this.tvOs = tvOs;
    this.tvOsVal = tvOsVal;
    this.tvScreenshot = tvScreenshot;
    this.tvUserUniqueId = tvUserUniqueId;
    this.tvUserUniqueIdVal = tvUserUniqueIdVal;
    this.tvVersion = tvVersion;
    this.tvVersionVal = tvVersionVal;
    this.userUnique = userUnique;
    this.version = version;
    this.viewBottom = viewBottom;
  }

  /**
   * Returns the same object that bind received as its root, not a copy or a newly created view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root under the name its callers use. */
  public ConstraintLayout getRootView() {
    // Returns the same reference as getRoot; unlike View.getRootView it does not walk up to the
    // window's top view, because this class is not a View and only hands back its stored field.
    return rootView;
  }

  /**
   * Inflates the layout and then binds it, letting any exception from bind propagate; when
   * attachToParent is true the parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent; the parent is still passed so the root's layout parameters are generated
    // from it.
    View root = inflater.inflate(R.layout.idpal_fragment_about, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout, which is what bind needs; with
    // a null parent and true here, addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView has run, the inflated view stays attached to the parent.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView with findViewById, which also matches rootView
   * itself, and returns a binding only when all are present. A view of the wrong class at an ID
   * fails its cast with ClassCastException instead of the NullPointerException used for absent
   * views.
   */
  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first view that is missing.
    int id;
    // The labeled block lets every failed check skip the constructor call with one break; the code
    // after the block is reached only through such a break, because the block otherwise ends in a
    // return.
    missingId: {
      // id is set before each lookup, so when a check breaks out it still holds the ID that was
      // not found. Example: if apptype is found but client is not, the break leaves id equal to
      // R.id.client and the message names that resource.
      id = R.id.apptype;
      LinearLayout appType = (LinearLayout) rootView.findViewById(id);
      if (appType == null) {
        break missingId;
      }

      id = R.id.client;
      LinearLayout client = (LinearLayout) rootView.findViewById(id);
      if (client == null) {
        break missingId;
      }

      id = R.id.connection;
      LinearLayout connection = (LinearLayout) rootView.findViewById(id);
      if (connection == null) {
        break missingId;
      }

      id = R.id.const_layout;
      ConstraintLayout constLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constLayout == null) {
        break missingId;
      }

      id = R.id.dealer;
      LinearLayout dealer = (LinearLayout) rootView.findViewById(id);
      if (dealer == null) {
        break missingId;
      }

      id = R.id.device;
      LinearLayout device = (LinearLayout) rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.dpi;
      LinearLayout dpi = (LinearLayout) rootView.findViewById(id);
      if (dpi == null) {
        break missingId;
      }

      id = R.id.environment;
      LinearLayout environment = (LinearLayout) rootView.findViewById(id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      // Checks run in order of resource ID name, not field order, so this lookup comes before
      // incidentNumber; if both idpal_scrollview and inicdentnumber were absent, the error would
      // name idpal_scrollview only.
      id = R.id.idpal_scrollview;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.inicdentnumber;
      LinearLayout incidentNumber = (LinearLayout) rootView.findViewById(id);
      if (incidentNumber == null) {
        break missingId;
      }

      // Likewise ll_screenshot is checked before memory, os and storage, although screenshotLayout
      // comes after them among the fields; only the first absent ID in this sequence is ever
      // reported.
      id = R.id.ll_screenshot;
      LinearLayout screenshotLayout = (LinearLayout) rootView.findViewById(id);
      if (screenshotLayout == null) {
        break missingId;
      }

      id = R.id.memory;
      LinearLayout memory = (LinearLayout) rootView.findViewById(id);
      if (memory == null) {
        break missingId;
      }

      id = R.id.os;
      LinearLayout os = (LinearLayout) rootView.findViewById(id);
      if (os == null) {
        break missingId;
      }

      id = R.id.storage;
      LinearLayout storage = (LinearLayout) rootView.findViewById(id);
      if (storage == null) {
        break missingId;
      }

      id = R.id.submission;
      LinearLayout submission = (LinearLayout) rootView.findViewById(id);
      if (submission == null) {
        break missingId;
      }

      id = R.id.switch_screenshot;
      SwitchCompat switchScreenshot = (SwitchCompat) rootView.findViewById(id);
      if (switchScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_apptype;
      TextView tvAppType = (TextView) rootView.findViewById(id);
      if (tvAppType == null) {
        break missingId;
      }

      id = R.id.tv_apptype_val;
      TextView tvAppTypeVal = (TextView) rootView.findViewById(id);
      if (tvAppTypeVal == null) {
        break missingId;
      }

      id = R.id.tv_aval_storage;
      TextView tvAvailableStorage = (TextView) rootView.findViewById(id);
      if (tvAvailableStorage == null) {
        break missingId;
      }

      id = R.id.tv_aval_storage_val;
      TextView tvAvailableStorageVal = (TextView) rootView.findViewById(id);
      if (tvAvailableStorageVal == null) {
        break missingId;
      }

      id = R.id.tv_client_id;
      TextView tvClientId = (TextView) rootView.findViewById(id);
      if (tvClientId == null) {
        break missingId;
      }

      id = R.id.tv_client_id_val;
      TextView tvClientIdVal = (TextView) rootView.findViewById(id);
      if (tvClientIdVal == null) {
        break missingId;
      }

      id = R.id.tv_connection_type;
      TextView tvConnectionType = (TextView) rootView.findViewById(id);
      if (tvConnectionType == null) {
        break missingId;
      }

      id = R.id.tv_connection_type_val;
      TextView tvConnectionTypeVal = (TextView) rootView.findViewById(id);
      if (tvConnectionTypeVal == null) {
        break missingId;
      }

      id = R.id.tv_dealer;
      TextView tvDealer = (TextView) rootView.findViewById(id);
      if (tvDealer == null) {
        break missingId;
      }

      id = R.id.tv_dealer_val;
      TextView tvDealerVal = (TextView) rootView.findViewById(id);
      if (tvDealerVal == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = (TextView) rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_val;
      TextView tvDeviceVal = (TextView) rootView.findViewById(id);
      if (tvDeviceVal == null) {
        break missingId;
      }

      id = R.id.tv_dpi;
      TextView tvDpi = (TextView) rootView.findViewById(id);
      if (tvDpi == null) {
        break missingId;
      }

      id = R.id.tv_dpi_val;
      TextView tvDpiVal = (TextView) rootView.findViewById(id);
      if (tvDpiVal == null) {
        break missingId;
      }

      id = R.id.tv_environment;
      TextView tvEnvironment = (TextView) rootView.findViewById(id);
      if (tvEnvironment == null) {
        break missingId;
      }

      id = R.id.tv_environment_val;
      TextView tvEnvironmentVal = (TextView) rootView.findViewById(id);
      if (tvEnvironmentVal == null) {
        break missingId;
      }

      id = R.id.tv_free_memory;
      TextView tvFreeMemory = (TextView) rootView.findViewById(id);
      if (tvFreeMemory == null) {
        break missingId;
      }

      id = R.id.tv_free_memory_val;
      TextView tvFreeMemoryVal = (TextView) rootView.findViewById(id);
      if (tvFreeMemoryVal == null) {
        break missingId;
      }

      id = R.id.tv_last_incident_no;
      TextView tvLastIncidentNo = (TextView) rootView.findViewById(id);
      if (tvLastIncidentNo == null) {
        break missingId;
      }

      id = R.id.tv_last_incident_no_val;
      TextView tvLastIncidentNoVal = (TextView) rootView.findViewById(id);
      if (tvLastIncidentNoVal == null) {
        break missingId;
      }

      id = R.id.tv_no_of_submission;
      TextView tvNoOfSubmission = (TextView) rootView.findViewById(id);
      if (tvNoOfSubmission == null) {
        break missingId;
      }

      id = R.id.tv_no_of_submission_val;
      TextView tvNoOfSubmissionVal = (TextView) rootView.findViewById(id);
      if (tvNoOfSubmissionVal == null) {
        break missingId;
      }

      id = R.id.tv_os;
      TextView tvOs = (TextView) rootView.findViewById(id);
      if (tvOs == null) {
        break missingId;
      }

      id = R.id.tv_os_val;
      TextView tvOsVal = (TextView) rootView.findViewById(id);
      if (tvOsVal == null) {
        break missingId;
      }

      id = R.id.tv_screenshot;
      TextView tvScreenshot = (TextView) rootView.findViewById(id);
      if (tvScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_userunique_id;
      TextView tvUserUniqueId = (TextView) rootView.findViewById(id);
      if (tvUserUniqueId == null) {
        break missingId;
      }

      id = R.id.tv_userunique_id_val;
      TextView tvUserUniqueIdVal = (TextView) rootView.findViewById(id);
      if (tvUserUniqueIdVal == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_val;
      TextView tvVersionVal = (TextView) rootView.findViewById(id);
      if (tvVersionVal == null) {
        break missingId;
      }

      id = R.id.userunique;
      LinearLayout userUnique = (LinearLayout) rootView.findViewById(id);
      if (userUnique == null) {
        break missingId;
      }

      id = R.id.version;
      LinearLayout version = (LinearLayout) rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      // No cast is made here, so any view class at view_bottom passes as long as the ID is
      // present.
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView to ConstraintLayout happens
      // here, last, so a root of another type surfaces as a ClassCastException only after all
      // children were found.
      return new AboutBinding((ConstraintLayout) rootView, appType, client, connection, constLayout,
          dealer, device, dpi, environment, guidelineEnd, guidelineStart, guidelineTop,
          incidentNumber, memory, os, scrollView, screenshotLayout, storage, submission,
          switchScreenshot, tvAppType, tvAppTypeVal, tvAvailableStorage, tvAvailableStorageVal,
          tvClientId, tvClientIdVal, tvConnectionType, tvConnectionTypeVal, tvDealer, tvDealerVal,
          tvDevice, tvDeviceVal, tvDpi, tvDpiVal, tvEnvironment, tvEnvironmentVal, tvFreeMemory,
          tvFreeMemoryVal, tvLastIncidentNo, tvLastIncidentNoVal, tvNoOfSubmission,
          tvNoOfSubmissionVal, tvOs, tvOsVal, tvScreenshot, tvUserUniqueId, tvUserUniqueIdVal,
          tvVersion, tvVersionVal, userUnique, version, viewBottom);
    }
    // getResourceName gives the full name in package:type/entry form, such as one ending in
    // id/client, so the message identifies the exact ID resource.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a caller that catches the exception has no partially
    // filled instance to use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
