/*
 * Binds the fragment_preview_sd_img layout in the same shape as FragmentPreviewImgBinding. inflate
 * builds the tree from this resource, and bind looks up the single ResizablePhotoView with ID
 * customPhotoView. bind returns a binding over it, or throws NullPointerException with the ID's
 * resource name if it is absent.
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

public final class FragmentPreviewSdImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizablePhotoView customPhotoView;

  private FragmentPreviewSdImgBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentPreviewSdImgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are created for the root, so it stays detached until
    // someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewSdImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but never attaching here lets the root take the parent's layout params.
    // Attachment happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview_sd_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewSdImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // customPhotoView is the same R.id value that fragment_preview_img uses. The lookup is
      // scoped to this root, so the two layouts do not collide.
      id = R.id.customPhotoView;
      ResizablePhotoView customPhotoView = rootView.findViewById(id);
      if (customPhotoView == null) {
        break missingId;
      }

      // Throws ClassCastException if this layout's root is not a ConstraintLayout.
      return new FragmentPreviewSdImgBinding((ConstraintLayout) rootView, customPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
