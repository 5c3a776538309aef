/*
 * Wraps layout_item_expandable_listview, whose root view is itself a CustomGridView with no
 * required children. bind checks for a null root, then casts it and stores that same object both
 * as the root and as itemGridview, so the two fields always refer to one view.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;
import com.obrerix.lelecam.widget.CustomGridView;

public final class LayoutItemExpandableListviewBinding implements ViewBinding {
  @NonNull
  private final CustomGridView rootView;

  @NonNull
  public final CustomGridView itemGridview;

  private LayoutItemExpandableListviewBinding(@NonNull CustomGridView rootView,
      @NonNull CustomGridView itemGridview) {
    this.rootView = rootView;
    this.itemGridview = itemGridview;
  }

  @Override
  @NonNull
  public CustomGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemExpandableListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_expandable_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemExpandableListviewBinding bind(@NonNull View rootView) {
    // No findViewById lookups are needed here, so the only check is on the root. A null root fails
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    CustomGridView itemGridview = (CustomGridView) rootView;

    return new LayoutItemExpandableListviewBinding((CustomGridView) rootView, itemGridview);
  }
}
