/*
 * Wraps the dialog_yes_no_content layout so callers reach its title, extra message and two label
 * TextViews as typed fields. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up each required child in turn and either throws, naming the first one absent, or returns
 * an instance holding the root and all four views. The constructor is private and called only from
 * bind, so a binding never holds a null view.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class DialogYesNoContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView extraMsg;

  @NonNull
  public final TextView negativeLabel;

  @NonNull
  public final TextView positiveLabel;

  private DialogYesNoContentBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull TextView extraMsg, @NonNull TextView negativeLabel,
      @NonNull TextView positiveLabel) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.extraMsg = extraMsg;
    this.negativeLabel = negativeLabel;
    this.positiveLabel = positiveLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here because the parent only supplies layout params for the
    // root. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_yes_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYesNoContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the first
    // missing view's ID in check order.
    missingId: {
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

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogYesNoContentBinding((LinearLayout) rootView, dialogTitle, extraMsg,
          negativeLabel, positiveLabel);
    }
    // Converts the numeric ID into its package:type/entry resource name so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
