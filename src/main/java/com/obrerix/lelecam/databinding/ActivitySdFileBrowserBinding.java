/*
 * Gives typed access to five views of the activity_sd_file_browser layout, looked up under the
 * same id names as ActivityLocalFileBrowserBinding uses: btn_back, btn_play, btn_share, text_time
 * and viewpager. inflate inflates the layout and calls bind, which checks each id in order and
 * returns a binding only when all are found.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.MyViewPager;

public final class ActivitySdFileBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final MyViewPager viewpager;

  /**
   * Private; bind passes in views it has verified as non-null, so callers can use each field
   * without checks.
   */
  private ActivitySdFileBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnPlay, @NonNull ImageView btnShare,
      @NonNull TextView textTime, @NonNull MyViewPager viewpager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.textTime = textTime;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdFileBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdFileBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root even when a parent is given;
    // attachment, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.activity_sd_file_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdFileBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = rootView.findViewById(id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The assignment casts the found view to MyViewPager, throwing ClassCastException if the
      // layout declares another class under this id.
      MyViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivitySdFileBrowserBinding((RelativeLayout) rootView, btnBack, btnPlay,
          btnShare, textTime, viewpager);
    }
    // id names the lookup that broke out of the block, e.g. R.id.btn_share when back and play were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
