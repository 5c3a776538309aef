/*
 * Binds the fragment_preview_video layout, whose FrameLayout root must hold a JzvdPlayer with ID
 * jz_video. bind returns a binding over both views, or throws NullPointerException carrying that
 * ID's resource name.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.file.videoplayer.JzvdPlayer;

public final class FragmentPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JzvdPlayer jzVideo;

  /**
   * Private, reached only from bind after the player lookup succeeds, so jzVideo is never null.
   */
  private FragmentPreviewVideoBinding(@NonNull FrameLayout rootView, @NonNull JzvdPlayer jzVideo) {
    this.rootView = rootView;
    this.jzVideo = jzVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens through addView, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.jz_video;
      // Assigning to JzvdPlayer throws ClassCastException if jz_video names a view of another
      // class.
      JzvdPlayer jzVideo = rootView.findViewById(id);
      if (jzVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentPreviewVideoBinding((FrameLayout) rootView, jzVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
