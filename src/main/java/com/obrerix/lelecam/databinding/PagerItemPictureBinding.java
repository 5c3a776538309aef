/*
 * Wraps pager_item_picture, a LinearLayout root holding a single PhotoView, the zoomable image
 * view from the PhotoView library. inflate builds the tree and passes it to bind. bind resolves
 * the img view and stores it with the root, or throws a NullPointerException naming the id if it
 * is absent.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrerix.lelecam.R;

public final class PagerItemPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView img;

  private PagerItemPictureBinding(@NonNull LinearLayout rootView, @NonNull PhotoView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with the parent only for layout params. addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pager_item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemPictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.img;
      // The local is typed PhotoView, so a plain ImageView under this id fails the cast at
      // assignment instead of yielding null.
      PhotoView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PagerItemPictureBinding((LinearLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
