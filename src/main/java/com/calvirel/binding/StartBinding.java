/*
 * Holds typed references to the views of the layout R.layout.idpal_fragment_start, so callers
 * reach each view through a final field instead of repeated lookups. Instances are made through
 * inflate, which inflates the layout and may add it to a parent, and then through bind, which
 * looks up every required id under the root and passes the results to the private constructor. A
 * binding is either complete or not created at all: bind throws when any lookup fails, so every
 * public field is non-null once an instance exists.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class StartBinding {
  /**
   * The root passed to bind, reachable only through getRoot; it is the same object as rootLayout,
   * since both come from the one rootView argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View additionalBottom;

  @NonNull
  public final MaterialButton btnAdditional;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final ConstraintLayout constraintContentview;

  @NonNull
  public final ConstraintLayout constraintProgress;

  /**
   * Refers to the root view itself, not a child: bind fills it by casting rootView rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline globeIconEnd;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelinePrivacyEnd;

  @NonNull
  public final Guideline guidelinePrivacyStart;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivGlobe;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPowerby;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final View logoBottom;

  @NonNull
  public final View newSubmissionBottom;

  @NonNull
  public final View powerbyBottom;

  @NonNull
  public final Guideline settingsStart;

  @NonNull
  public final View startButtonBottom;

  @NonNull
  public final View termsBottom;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvNewSubmission;

  @NonNull
  public final TextView tvTermsPrivacyLabel;

  @NonNull
  public final View viewTop;

  /**
   * Private so that instances come only from bind, which supplies the arguments only after all
   * lookups have succeeded.
   */
  private StartBinding(@NonNull ConstraintLayout rootView, @NonNull View additionalBottom,
      @NonNull MaterialButton btnAdditional, @NonNull MaterialButton btnStart,
      @NonNull ConstraintLayout constraintContentview, @NonNull ConstraintLayout constraintProgress,
      @NonNull ConstraintLayout rootLayout, @NonNull Guideline globeIconEnd,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelinePrivacyEnd,
      @NonNull Guideline guidelinePrivacyStart, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivGif, @NonNull ImageView ivGlobe, @NonNull ImageView ivLogo,
      @NonNull ImageView ivPowerby, @NonNull ImageView ivSettings, @NonNull View logoBottom,
      @NonNull View newSubmissionBottom, @NonNull View powerbyBottom,
      @NonNull Guideline settingsStart, @NonNull View startButtonBottom,
      @NonNull View termsBottom, @NonNull TextView tvLabel, @NonNull TextView tvNewSubmission,
      @NonNull TextView tvTermsPrivacyLabel, @NonNull View viewTop) {
    this.rootView = rootView;
    this.additionalBottom = additionalBottom;
    this.btnAdditional = btnAdditional;
    this.btnStart = btnStart;
    this.constraintContentview = constraintContentview;
    this.constraintProgress = constraintProgress;
    this.rootLayout = rootLayout;
    this.globeIconEnd = globeIconEnd;
    this.guidelineEnd = guidelineEnd;
    this.guidelinePrivacyEnd = guidelinePrivacyEnd;
    this.guidelinePrivacyStart = guidelinePrivacyStart;
    this.guidelineStart = guidelineStart;
    this.ivGif = ivGif;
    this.ivGlobe = ivGlobe;
    this.ivLogo = ivLogo;
    this.ivPowerby = ivPowerby;
    this.ivSettings = ivSettings;
    this.logoBottom = logoBottom;
    this.newSubmissionBottom = newSubmissionBottom;
    this.powerbyBottom = powerbyBottom;
    this.settingsStart = settingsStart;
    this.startButtonBottom = startButtonBottom;
    this.termsBottom = termsBottom;
    this.tvLabel = tvLabel;
    this.tvNewSubmission = tvNewSubmission;
    this.tvTermsPrivacyLabel = tvTermsPrivacyLabel;
    this.viewTop = viewTop;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, already typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it; parent may be null only when attachToParent is false.
   */
  @NonNull
  public static StartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent. A non-null parent still supplies layout params. Attaching is done separately below,
    // so bind always receives the root.
    View root = inflater.inflate(R.layout.idpal_fragment_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose subtree holds every id below. Because
   * findViewById is generic, a view that exists under an id but has another type (say a plain View
   * under btn_start) fails with ClassCastException at the assignment, not with the missing-view
   * error.
   */
  @NonNull
  public static StartBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A null lookup leaves this labeled block with break, which skips the return; control reaches
    // the exception after the block only on that failure path.
    missingId: {
      // id is updated before each lookup so that, after a break, it still holds the id that was
      // not found.
      id = R.id.additional_bottom;
      View additionalBottom = rootView.findViewById(id);
      if (additionalBottom == null) {
        break missingId;
      }

      id = R.id.btn_additional;
      MaterialButton btnAdditional = rootView.findViewById(id);
      if (btnAdditional == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.constraint_contentview;
      ConstraintLayout constraintContentview = rootView.findViewById(id);
      if (constraintContentview == null) {
        break missingId;
      }

      id = R.id.constraint_progress;
      ConstraintLayout constraintProgress = rootView.findViewById(id);
      if (constraintProgress == null) {
        break missingId;
      }

      // The root itself becomes rootLayout by cast. If rootView is not a ConstraintLayout, this
      // throws ClassCastException here, after the first five lookups have succeeded and before the
      // rest are tried.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.globe_icon_end;
      Guideline globeIconEnd = rootView.findViewById(id);
      if (globeIconEnd == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_privacy_end;
      Guideline guidelinePrivacyEnd = rootView.findViewById(id);
      if (guidelinePrivacyEnd == null) {
        break missingId;
      }

      id = R.id.guideline_privacy_start;
      Guideline guidelinePrivacyStart = rootView.findViewById(id);
      if (guidelinePrivacyStart == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_globe;
      ImageView ivGlobe = rootView.findViewById(id);
      if (ivGlobe == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_powerby;
      ImageView ivPowerby = rootView.findViewById(id);
      if (ivPowerby == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.logo_bottom;
      View logoBottom = rootView.findViewById(id);
      if (logoBottom == null) {
        break missingId;
      }

      id = R.id.new_submission_bottom;
      View newSubmissionBottom = rootView.findViewById(id);
      if (newSubmissionBottom == null) {
        break missingId;
      }

      id = R.id.powerby_bottom;
      View powerbyBottom = rootView.findViewById(id);
      if (powerbyBottom == null) {
        break missingId;
      }

      id = R.id.settings_start;
      Guideline settingsStart = rootView.findViewById(id);
      if (settingsStart == null) {
        break missingId;
      }

      id = R.id.start_button_bottom;
      View startButtonBottom = rootView.findViewById(id);
      if (startButtonBottom == null) {
        break missingId;
      }

      id = R.id.terms_bottom;
      View termsBottom = rootView.findViewById(id);
      if (termsBottom == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_new_submission;
      TextView tvNewSubmission = rootView.findViewById(id);
      if (tvNewSubmission == null) {
        break missingId;
      }

      id = R.id.tv_terms_privacy_label;
      TextView tvTermsPrivacyLabel = rootView.findViewById(id);
      if (tvTermsPrivacyLabel == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The same cast is repeated for the
      // rootView field, so rootView and rootLayout hold one object.
      return new StartBinding((ConstraintLayout) rootView, additionalBottom, btnAdditional,
          btnStart, constraintContentview, constraintProgress, rootLayout, globeIconEnd,
          guidelineEnd, guidelinePrivacyEnd, guidelinePrivacyStart, guidelineStart, ivGif, ivGlobe,
          ivLogo, ivPowerby, ivSettings, logoBottom, newSubmissionBottom, powerbyBottom,
          settingsStart, startButtonBottom, termsBottom, tvLabel, tvNewSubmission,
          tvTermsPrivacyLabel, viewTop);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so a missing
    // tv_label is reported as something ending in id/tv_label rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with the resource name appended, so the
    // message names the id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
