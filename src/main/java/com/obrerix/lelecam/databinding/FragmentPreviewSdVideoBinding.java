/*
 * Binds the fragment_preview_sd_video layout, a RelativeLayout root with three ImageViews and a
 * ProgressBar. inflate creates the tree and delegates to bind, which resolves the four IDs in this
 * order: first frame, play image, video, progress bar. It throws NullPointerException naming the
 * first one not found. Only a fully resolved set reaches the private constructor, so every public
 * field of an instance is non-null.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class FragmentPreviewSdVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentPreviewFirstFrame;

  @NonNull
  public final ImageView fragmentPreviewPlayImg;

  /**
   * Typed as an ImageView, so bind throws ClassCastException if the view under
   * fragment_preview_video is of an unrelated class.
   */
  @NonNull
  public final ImageView fragmentPreviewVideo;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPreviewSdVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentPreviewFirstFrame, @NonNull ImageView fragmentPreviewPlayImg,
      @NonNull ImageView fragmentPreviewVideo, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentPreviewFirstFrame = fragmentPreviewFirstFrame;
    this.fragmentPreviewPlayImg = fragmentPreviewPlayImg;
    this.fragmentPreviewVideo = fragmentPreviewVideo;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewSdVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewSdVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only shapes the root's layout
    // params, and attaching is done by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_preview_sd_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewSdVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id holding the failing
    // ID. For example, a missing progressBar leaves id equal to R.id.progressBar.
    missingId: {
      id = R.id.fragment_preview_first_frame;
      ImageView fragmentPreviewFirstFrame = rootView.findViewById(id);
      if (fragmentPreviewFirstFrame == null) {
        break missingId;
      }

      id = R.id.fragment_preview_play_img;
      ImageView fragmentPreviewPlayImg = rootView.findViewById(id);
      if (fragmentPreviewPlayImg == null) {
        break missingId;
      }

      id = R.id.fragment_preview_video;
      ImageView fragmentPreviewVideo = rootView.findViewById(id);
      if (fragmentPreviewVideo == null) {
        break missingId;
      }

      // This ID is camelCase, unlike the snake_case IDs above, and the R.id name must match the
      // layout exactly or this lookup returns null.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentPreviewSdVideoBinding((RelativeLayout) rootView,
          fragmentPreviewFirstFrame, fragmentPreviewPlayImg, fragmentPreviewVideo, progressBar);
    }
    // Builds the message from the ID's package:type/entry resource name rather than its raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
