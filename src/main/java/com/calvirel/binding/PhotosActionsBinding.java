/*
 * Collects the twenty-nine child views of the photos actions layout into typed, non-null fields.
 * These include five ActionItemLayout entries, the continue button, text labels, guidelines and
 * many plain spacer-style Views. inflate builds the tree from the layout resource, attaches it to
 * the parent when asked, and always finishes in bind. bind checks the IDs in alphabetical order
 * and returns a binding only when every one resolves. Otherwise it throws a NullPointerException
 * naming the first ID that was missing. After construction the binding only holds the references
 * and getRoot returns the root given to bind.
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
import com.calvirel.ui.view.ActionItemLayout;

public final class PhotosActionsBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields like this one are looked up without a cast, so any widget type under their
   * IDs passes bind; only their presence is checked.
   */
  @NonNull
  public final View additionalTopFromPoa;

  @NonNull
  public final View andTopFromSelfie;

  @NonNull
  public final View bottomParent;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clProgress;

  /**
   * Found by cl_root independently of rootView; bind does not check whether the two refer to the
   * same view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View dlOrMarginTop;

  @NonNull
  public final View dlTopFromPassport;

  /**
   * The ActionItemLayout fields require the view under each ID to be that class or a subclass,
   * otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final ActionItemLayout ailAdditional;

  @NonNull
  public final ActionItemLayout ailDrivingLicense;

  @NonNull
  public final ActionItemLayout ailPassport;

  @NonNull
  public final ActionItemLayout ailProofOfAddress;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final View labelTop;

  @NonNull
  public final View livenessTopFromDl;

  /**
   * Filled from R.id.logo, not an ID matching the field name, so renaming the layout ID means
   * changing that lookup.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final View passportTop;

  @NonNull
  public final View poaTopFromAnd;

  @NonNull
  public final View startTopFromAdd;

  /**
   * Bound from R.id.tv_AND and its sibling tvOr from R.id.tv_OR. ID names are case-sensitive, so
   * the upper-case parts must match the layout exactly.
   */
  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final View tvOrMarginTop;

  /**
   * Another ActionItemLayout, but bound from view_liveness late in the lookup order rather than
   * alongside the four ail fields.
   */
  @NonNull
  public final ActionItemLayout viewLiveness;

  @NonNull
  public final View viewTop;

  /**
   * Private, so instances come only from bind. Parameters follow the alphabetical order of the
   * layout IDs, not the naming of the fields. For example, ivLogo sits between livenessTopFromDl
   * and passportTop because its ID is logo.
   */
  private PhotosActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View additionalTopFromPoa, @NonNull View andTopFromSelfie,
      @NonNull View bottomParent, @NonNull MaterialButton btnContinue,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clProgress,
      @NonNull ConstraintLayout clRoot, @NonNull View dlOrMarginTop,
      @NonNull View dlTopFromPassport, @NonNull ActionItemLayout ailAdditional,
      @NonNull ActionItemLayout ailDrivingLicense, @NonNull ActionItemLayout ailPassport,
      @NonNull ActionItemLayout ailProofOfAddress, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart, @NonNull ImageView ivGif,
      @NonNull View labelTop, @NonNull View livenessTopFromDl, @NonNull ImageView ivLogo,
      @NonNull View passportTop, @NonNull View poaTopFromAnd, @NonNull View startTopFromAdd,
      @NonNull TextView tvAnd, @NonNull TextView tvLabel, @NonNull TextView tvOr,
      @NonNull View tvOrMarginTop, @NonNull ActionItemLayout viewLiveness, @NonNull View viewTop) {
    this.rootView = rootView;
    this.additionalTopFromPoa = additionalTopFromPoa;
    this.andTopFromSelfie = andTopFromSelfie;
    this.bottomParent = bottomParent;
    this.btnContinue = btnContinue;
    this.clContent = clContent;
    this.clProgress = clProgress;
    this.clRoot = clRoot;
    this.dlOrMarginTop = dlOrMarginTop;
    this.dlTopFromPassport = dlTopFromPassport;
    this.ailAdditional = ailAdditional;
    this.ailDrivingLicense = ailDrivingLicense;
    this.ailPassport = ailPassport;
    this.ailProofOfAddress = ailProofOfAddress;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivGif = ivGif;
    this.labelTop = labelTop;
    this.livenessTopFromDl = livenessTopFromDl;
    this.ivLogo = ivLogo;
    this.passportTop = passportTop;
    this.poaTopFromAnd = poaTopFromAnd;
    this.startTopFromAdd = startTopFromAdd;
    this.tvAnd = tvAnd;
    this.tvLabel = tvLabel;
    this.tvOr = tvOr;
    this.tvOrMarginTop = tvOrMarginTop;
    this.viewLiveness = viewLiveness;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosActionsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves the failing ID behind for the message
    // below. Order decides what is reported. If both bottom_parent and view_top were missing, the
    // exception names bottom_parent, the earlier of the two alphabetically.
    missingId: {
      id = R.id.additional_top_from_poa;
      View additionalTopFromPoa = rootView.findViewById(id);
      if (additionalTopFromPoa == null) {
        break missingId;
      }

      id = R.id.and_top_from_selfie;
      View andTopFromSelfie = rootView.findViewById(id);
      if (andTopFromSelfie == null) {
        break missingId;
      }

      id = R.id.bottom_parent;
      View bottomParent = rootView.findViewById(id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      // The cast throws ClassCastException if btn_continue names a different widget type; only a
      // null result takes the missing-ID path.
      MaterialButton btnContinue = (MaterialButton) rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_root;
      // Resolving cl_root via findViewById succeeds whether that ID belongs to the root itself or
      // to a descendant, since the search includes the view it is called on.
      ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.dl_or_margin_top;
      View dlOrMarginTop = rootView.findViewById(id);
      if (dlOrMarginTop == null) {
        break missingId;
      }

      id = R.id.dl_top_from_passport;
      View dlTopFromPassport = rootView.findViewById(id);
      if (dlTopFromPassport == null) {
        break missingId;
      }

      id = R.id.fragment_actions_ail_additional;
      ActionItemLayout ailAdditional = (ActionItemLayout) rootView.findViewById(id);
      if (ailAdditional == null) {
        break missingId;
      }

      id = R.id.fragment_actions_ail_driving_license;
      ActionItemLayout ailDrivingLicense = (ActionItemLayout) rootView.findViewById(id);
      if (ailDrivingLicense == null) {
        break missingId;
      }

      id = R.id.fragment_actions_ail_passport;
      ActionItemLayout ailPassport = (ActionItemLayout) rootView.findViewById(id);
      if (ailPassport == null) {
        break missingId;
      }

      id = R.id.fragment_actions_ail_proof_of_address;
      ActionItemLayout ailProofOfAddress = (ActionItemLayout) rootView.findViewById(id);
      if (ailProofOfAddress == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = (Guideline) rootView.findViewById(id);
      if (guidelineBottom == null) {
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

      id = R.id.iv_gif;
      ImageView ivGif = (ImageView) rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.label_top;
      View labelTop = rootView.findViewById(id);
      if (labelTop == null) {
        break missingId;
      }

      id = R.id.liveness_top_from_dl;
      View livenessTopFromDl = rootView.findViewById(id);
      if (livenessTopFromDl == null) {
        break missingId;
      }

      id = R.id.logo;
      // The lookup uses the ID logo, so the ivLogo field's name gives no hint of the resource
      // being searched.
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.passport_top;
      View passportTop = rootView.findViewById(id);
      if (passportTop == null) {
        break missingId;
      }

      id = R.id.poa_top_from_and;
      View poaTopFromAnd = rootView.findViewById(id);
      if (poaTopFromAnd == null) {
        break missingId;
      }

      id = R.id.start_top_from_add;
      View startTopFromAdd = rootView.findViewById(id);
      if (startTopFromAdd == null) {
        break missingId;
      }

      id = R.id.tv_AND;
      TextView tvAnd = (TextView) rootView.findViewById(id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_OR;
      TextView tvOr = (TextView) rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_or_margin_top;
      View tvOrMarginTop = rootView.findViewById(id);
      if (tvOrMarginTop == null) {
        break missingId;
      }

      id = R.id.view_liveness;
      ActionItemLayout viewLiveness = (ActionItemLayout) rootView.findViewById(id);
      if (viewLiveness == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups succeed. The root cast assumes a
      // ConstraintLayout top element and otherwise throws ClassCastException.
      return new PhotosActionsBinding((ConstraintLayout) rootView, additionalTopFromPoa,
          andTopFromSelfie, bottomParent, btnContinue, clContent, clProgress, clRoot, dlOrMarginTop,
          dlTopFromPassport, ailAdditional, ailDrivingLicense, ailPassport, ailProofOfAddress,
          guidelineBottom, guidelineEnd, guidelineStart, ivGif, labelTop, livenessTopFromDl, ivLogo,
          passportTop, poaTopFromAnd, startTopFromAdd, tvAnd, tvLabel, tvOr, tvOrMarginTop,
          viewLiveness, viewTop);
    }
    // getResourceName turns the stored id into a name like com.calvirel:id/view_top, so the
    // message identifies the missing view without a numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhotosActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. Attaching happens in the next
    // step, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.idpal_fragment_photos_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
