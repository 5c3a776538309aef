/*
 * Binds the fragment_preview_img layout, whose ConstraintLayout root must contain a
 * ResizablePhotoView with ID customPhotoView. inflate builds the tree and passes it to bind, which
 * returns a binding holding the root and that one view. If the view is absent, bind throws
 * NullPointerException naming the ID instead.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.widget.ResizablePhotoView;

public final class FragmentPreviewImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizablePhotoView customPhotoView;

  private FragmentPreviewImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizablePhotoView customPhotoView) {
    this.rootView = rootView;
    this.customPhotoView = customPhotoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is attached separately by addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customPhotoView;
      // Assigning to ResizablePhotoView throws ClassCastException if customPhotoView names a view
      // of another class.
      ResizablePhotoView customPhotoView = rootView.findViewById(id);
      if (customPhotoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentPreviewImgBinding((ConstraintLayout) rootView, customPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
