/*
 * Wraps layout_phone_file_gridview, a grid cell whose root is a SquareLayout holding a CheckBox, a
 * file-state icon, a play icon and a thumbnail. Both inflate overloads pass the new tree to bind.
 * bind looks up the four views in that order and returns a binding only when all are present. The
 * first missing view stops the search, and its resource name is reported in a
 * NullPointerException.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.widget.SquareLayout;

public final class LayoutPhoneFileGridviewBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView fileState;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView thumbnail;

  private LayoutPhoneFileGridviewBinding(@NonNull SquareLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView fileState, @NonNull ImageView playIcon,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fileState = fileState;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attachment is a separate step that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_phone_file_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      // This resource id is camel-cased, unlike the others, and appears that way in any
      // missing-view message.
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.file_state;
      ImageView fileState = rootView.findViewById(id);
      if (fileState == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all four views were found.
      id = R.id.thumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast requires the root to be a SquareLayout, or a ClassCastException is thrown.
      return new LayoutPhoneFileGridviewBinding((SquareLayout) rootView, checkBox, fileState,
          playIcon, thumbnail);
    }
    // Reached only through a break, with id holding the first id that could not be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
