/*
 * Gives typed access to the ten views of the activity_file_mananger layout, among them a
 * TabLayout, a ViewPager, a ListView and the custom DraggingButton and StatusBarHeightView
 * widgets. The inflate methods inflate that layout and pass the root to bind; bind can also take a
 * root inflated elsewhere. Lookups run in a fixed order, and the binding is built only after all
 * ten have found a view, so every public field is non-null for the life of the instance.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.statusbar.StatusBarHeightView;
import com.obrerix.lelecam.widget.DraggingButton;

public final class ActivityFileManangerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelDownload;

  @NonNull
  public final DraggingButton btnDragging;

  @NonNull
  public final ListView downloadList;

  @NonNull
  public final RelativeLayout layoutDownloadList;

  @NonNull
  public final RelativeLayout layoutTop2;

  @NonNull
  public final ImageView mainReturn;

  @NonNull
  public final TabLayout multimediaTabs;

  @NonNull
  public final ViewPager multimediaViewpager;

  @NonNull
  public final ImageView statusBarBackground;

  @NonNull
  public final StatusBarHeightView statusBarHeight;

  /**
   * Only bind calls this constructor, passing views it has already checked for null; the fields
   * are final, so a binding never points at other views later.
   */
  private ActivityFileManangerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancelDownload, @NonNull DraggingButton btnDragging,
      @NonNull ListView downloadList, @NonNull RelativeLayout layoutDownloadList,
      @NonNull RelativeLayout layoutTop2, @NonNull ImageView mainReturn,
      @NonNull TabLayout multimediaTabs, @NonNull ViewPager multimediaViewpager,
      @NonNull ImageView statusBarBackground, @NonNull StatusBarHeightView statusBarHeight) {
    this.rootView = rootView;
    this.btnCancelDownload = btnCancelDownload;
    this.btnDragging = btnDragging;
    this.downloadList = downloadList;
    this.layoutDownloadList = layoutDownloadList;
    this.layoutTop2 = layoutTop2;
    this.mainReturn = mainReturn;
    this.multimediaTabs = multimediaTabs;
    this.multimediaViewpager = multimediaViewpager;
    this.statusBarBackground = statusBarBackground;
    this.statusBarHeight = statusBarHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileManangerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the root gets no layout params from
    // the XML and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileManangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: inflating with true would return the parent rather than the
    // layout root, so the root is added below and bind always receives the layout's own root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_mananger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileManangerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel_download;
      Button btnCancelDownload = rootView.findViewById(id);
      if (btnCancelDownload == null) {
        break missingId;
      }

      id = R.id.btn_dragging;
      // The found view is cast to DraggingButton at this assignment, so the layout must declare
      // that widget class, or a subclass, under btn_dragging.
      DraggingButton btnDragging = rootView.findViewById(id);
      if (btnDragging == null) {
        break missingId;
      }

      id = R.id.download_list;
      ListView downloadList = rootView.findViewById(id);
      if (downloadList == null) {
        break missingId;
      }

      id = R.id.layout_download_list;
      RelativeLayout layoutDownloadList = rootView.findViewById(id);
      if (layoutDownloadList == null) {
        break missingId;
      }

      id = R.id.layout_top2;
      RelativeLayout layoutTop2 = rootView.findViewById(id);
      if (layoutTop2 == null) {
        break missingId;
      }

      id = R.id.main_return;
      ImageView mainReturn = rootView.findViewById(id);
      if (mainReturn == null) {
        break missingId;
      }

      id = R.id.multimedia_tabs;
      TabLayout multimediaTabs = rootView.findViewById(id);
      if (multimediaTabs == null) {
        break missingId;
      }

      id = R.id.multimedia_viewpager;
      ViewPager multimediaViewpager = rootView.findViewById(id);
      if (multimediaViewpager == null) {
        break missingId;
      }

      id = R.id.statusBarBackground;
      ImageView statusBarBackground = rootView.findViewById(id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.statusBarHeight;
      // Last lookup; if it returns null, id is R.id.statusBarHeight and the message below names
      // that resource.
      StatusBarHeightView statusBarHeight = rootView.findViewById(id);
      if (statusBarHeight == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws ClassCastException, even
      // though all ten lookups succeeded.
      return new ActivityFileManangerBinding((RelativeLayout) rootView, btnCancelDownload,
          btnDragging, downloadList, layoutDownloadList, layoutTop2, mainReturn, multimediaTabs,
          multimediaViewpager, statusBarBackground, statusBarHeight);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
