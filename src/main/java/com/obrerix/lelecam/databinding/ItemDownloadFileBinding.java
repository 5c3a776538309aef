/*
 * Wraps the view tree inflated from item_download_file and exposes its RelativeLayout root and two
 * TextViews for a file's name and size. Both inflate overloads hand the new tree to bind. bind
 * looks up the two views in order and builds the binding only if both are found; otherwise it
 * throws with the resource name of the missing one.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class ItemDownloadFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemFileName;

  @NonNull
  public final TextView itemFileSize;

  private ItemDownloadFileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemFileName, @NonNull TextView itemFileSize) {
    this.rootView = rootView;
    this.itemFileName = itemFileName;
    this.itemFileSize = itemFileSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent supplies layout params but gets no child. addView then
    // attaches the root only when asked, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_download_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadFileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.item_file_name;
      TextView itemFileName = rootView.findViewById(id);
      if (itemFileName == null) {
        break missingId;
      }

      // Reached only when item_file_name was found. If item_file_size is missing, id now holds its
      // id and the exception names it instead.
      id = R.id.item_file_size;
      TextView itemFileSize = rootView.findViewById(id);
      if (itemFileSize == null) {
        break missingId;
      }

      return new ItemDownloadFileBinding((RelativeLayout) rootView, itemFileName, itemFileSize);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
