/*
 * Gives typed access to the activity_privacy_policy layout, whose ConstraintLayout root contains,
 * somewhere below it, a WebView, a ProgressBar, a second ConstraintLayout, two TextViews, an
 * ImageView and a StatusBarHeightView. The inflate methods inflate that layout and delegate to
 * bind; bind resolves the seven ids in order and returns a binding only when every one is found,
 * otherwise throwing with the first missing id.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.statusbar.StatusBarHeightView;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backPrivacy;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final StatusBarHeightView headerPrivacy;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final WebView webView;

  /**
   * Called only from bind, after the seven lookups; the fields hold references to the views in
   * this root's tree.
   */
  private ActivityPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backPrivacy, @NonNull TextView btnReload,
      @NonNull ConstraintLayout errorLayout, @NonNull TextView errorMsg,
      @NonNull StatusBarHeightView headerPrivacy, @NonNull ProgressBar loadProgressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.backPrivacy = backPrivacy;
    this.btnReload = btnReload;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.headerPrivacy = headerPrivacy;
    this.loadProgressBar = loadProgressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes are not applied and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below via addView instead of here, so the inflater returns the
    // layout root rather than the parent; a null parent with true throws there.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backPrivacy;
      ImageView backPrivacy = rootView.findViewById(id);
      if (backPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      TextView btnReload = rootView.findViewById(id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // The cast to ConstraintLayout happens at this assignment; a view of another class under
      // error_layout throws ClassCastException.
      ConstraintLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = rootView.findViewById(id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.headerPrivacy;
      StatusBarHeightView headerPrivacy = rootView.findViewById(id);
      if (headerPrivacy == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = rootView.findViewById(id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      // WebView is the last lookup; a missing webView id leaves id at R.id.webView for the message
      // below.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityPrivacyPolicyBinding((ConstraintLayout) rootView, backPrivacy, btnReload,
          errorLayout, errorMsg, headerPrivacy, loadProgressBar, webView);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
