/*
 * Binds the fragment_phone layout, a RelativeLayout root holding eleven required children: four
 * TextViews, a RecyclerView, a LinearLayout, a Button, a plain View, an ImageView, another
 * TextView and a nested RelativeLayout. inflate creates the tree and delegates to bind, which
 * checks the eleven IDs in a fixed order. It throws NullPointerException on the first one not
 * found, or returns an instance with every public field set. The fields are final, so a binding
 * keeps pointing at the same views for its whole life.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class FragmentPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final RecyclerView expandlistview;

  @NonNull
  public final LinearLayout layoutEditZone;

  @NonNull
  public final Button noPhoneBtn;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View noPhoneFileCenter;

  @NonNull
  public final ImageView noPhoneFileIcon;

  @NonNull
  public final TextView noPhoneFileTips;

  @NonNull
  public final RelativeLayout noPhoneFileZone;

  /**
   * Private, so bind is the only way to get an instance, and bind passes each view only after its
   * null check.
   */
  private FragmentPhoneBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull TextView btnSelect, @NonNull TextView btnShare,
      @NonNull RecyclerView expandlistview, @NonNull LinearLayout layoutEditZone,
      @NonNull Button noPhoneBtn, @NonNull View noPhoneFileCenter,
      @NonNull ImageView noPhoneFileIcon, @NonNull TextView noPhoneFileTips,
      @NonNull RelativeLayout noPhoneFileZone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSelect = btnSelect;
    this.btnShare = btnShare;
    this.expandlistview = expandlistview;
    this.layoutEditZone = layoutEditZone;
    this.noPhoneBtn = noPhoneBtn;
    this.noPhoneFileCenter = noPhoneFileCenter;
    this.noPhoneFileIcon = noPhoneFileIcon;
    this.noPhoneFileTips = noPhoneFileTips;
    this.noPhoneFileZone = noPhoneFileZone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater creates no layout params for the root, so its layout_width
    // and layout_height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. If attachToParent is
    // true, parent must be non-null or the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The btn_* and layout_edit_zone IDs are app-wide R.id constants that FragmentSdBinding
      // looks up too. findViewById searches only this root's subtree, so the two layouts do not
      // interfere.
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_select;
      TextView btnSelect = rootView.findViewById(id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.expandlistview;
      // findViewById returns the first match in a depth-first search. If two children shared this
      // ID, the one earlier in tree order would be bound.
      RecyclerView expandlistview = rootView.findViewById(id);
      if (expandlistview == null) {
        break missingId;
      }

      id = R.id.layout_edit_zone;
      LinearLayout layoutEditZone = rootView.findViewById(id);
      if (layoutEditZone == null) {
        break missingId;
      }

      id = R.id.no_phone_btn;
      Button noPhoneBtn = rootView.findViewById(id);
      if (noPhoneBtn == null) {
        break missingId;
      }

      id = R.id.no_phone_file_center;
      View noPhoneFileCenter = rootView.findViewById(id);
      if (noPhoneFileCenter == null) {
        break missingId;
      }

      id = R.id.no_phone_file_icon;
      ImageView noPhoneFileIcon = rootView.findViewById(id);
      if (noPhoneFileIcon == null) {
        break missingId;
      }

      id = R.id.no_phone_file_tips;
      TextView noPhoneFileTips = rootView.findViewById(id);
      if (noPhoneFileTips == null) {
        break missingId;
      }

      id = R.id.no_phone_file_zone;
      RelativeLayout noPhoneFileZone = rootView.findViewById(id);
      if (noPhoneFileZone == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentPhoneBinding((RelativeLayout) rootView, btnCancel, btnDelete, btnSelect,
          btnShare, expandlistview, layoutEditZone, noPhoneBtn, noPhoneFileCenter, noPhoneFileIcon,
          noPhoneFileTips, noPhoneFileZone);
    }
    // The message carries the resource name of the ID left in id, for example the list's name if
    // only expandlistview was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
