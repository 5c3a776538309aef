/*
 * Gives typed access to the dialog_privacy_policy_agreement_content layout: a ConstraintLayout
 * root with a NestedScrollView and four TextViews found by id. inflate inflates the layout without
 * attaching it unless asked, then passes the root to bind. bind resolves the five ids in order and
 * builds the binding only if all exist, otherwise throwing with the resource name of the first
 * missing one.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class DialogPrivacyPolicyAgreementContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView detailScrollview;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView extraMsg;

  @NonNull
  public final TextView negativeLabel;

  @NonNull
  public final TextView positiveLabel;

  /**
   * Every argument was already found and null-checked by bind; the fields keep these exact view
   * references.
   */
  private DialogPrivacyPolicyAgreementContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView detailScrollview, @NonNull TextView dialogTitle,
      @NonNull TextView extraMsg, @NonNull TextView negativeLabel, @NonNull TextView positiveLabel) {
    this.rootView = rootView;
    this.detailScrollview = detailScrollview;
    this.dialogTitle = dialogTitle;
    this.extraMsg = extraMsg;
    this.negativeLabel = negativeLabel;
    this.positiveLabel = positiveLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; the caller places getRoot()
    // wherever it is used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it always returns the layout root; attachToParent is
    // honoured by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy_policy_agreement_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.detail_scrollview;
      // NestedScrollView is checked first; if it is absent, id stays R.id.detail_scrollview and no
      // later lookup runs.
      NestedScrollView detailScrollview = rootView.findViewById(id);
      if (detailScrollview == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.extra_msg;
      TextView extraMsg = rootView.findViewById(id);
      if (extraMsg == null) {
        break missingId;
      }

      id = R.id.negative_label;
      TextView negativeLabel = rootView.findViewById(id);
      if (negativeLabel == null) {
        break missingId;
      }

      id = R.id.positive_label;
      TextView positiveLabel = rootView.findViewById(id);
      if (positiveLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after all lookups succeeded.
      return new DialogPrivacyPolicyAgreementContentBinding((ConstraintLayout) rootView,
          detailScrollview, dialogTitle, extraMsg, negativeLabel, positiveLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
