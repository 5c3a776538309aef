/*
 * Gives typed access to the activity_main layout: a LinearLayout root holding five looked-up
 * views, one of them a nested LinearLayout. inflate builds the view tree and passes its root to
 * bind, which resolves each id in order and constructs the binding only when all five are found,
 * otherwise throwing with the missing id's resource name.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainBg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout startCamera;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView startTitle;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainBg,
      @NonNull ImageView menu, @NonNull LinearLayout startCamera, @NonNull ImageView startIcon,
      @NonNull TextView startTitle) {
    this.rootView = rootView;
    this.mainBg = mainBg;
    this.menu = menu;
    this.startCamera = startCamera;
    this.startIcon = startIcon;
    this.startTitle = startTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are dropped and the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout root, which bind requires;
    // attachment, when asked for, follows at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.main_bg;
      ImageView mainBg = rootView.findViewById(id);
      if (mainBg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.start_camera;
      // startCamera is the nested LinearLayout; the assignment casts the found view to that type
      // and throws ClassCastException on a mismatch.
      LinearLayout startCamera = rootView.findViewById(id);
      if (startCamera == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.start_title;
      TextView startTitle = rootView.findViewById(id);
      if (startTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; getRoot later returns exactly this view.
      return new ActivityMainBinding((LinearLayout) rootView, mainBg, menu, startCamera, startIcon,
          startTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
