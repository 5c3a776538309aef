/*
 * Binds the fragment_sd layout, a RelativeLayout root holding four TextViews, a RecyclerView, a
 * LinearLayout and a ProgressWheel. It also holds three groups, each pairing a RelativeLayout zone
 * with a plain center View, an ImageView and tip TextViews; one group also has a Button. Either
 * inflate overload builds the tree and calls bind, which resolves all 21 child IDs in a fixed
 * order and throws NullPointerException naming the first absent one. The private constructor runs
 * only after every lookup succeeds, so all fields of a returned binding are non-null and final.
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
import com.obrerix.lelecam.widget.ProgressWheel;

public final class FragmentSdBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as RelativeLayout so callers need no cast to use it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final Button disconnectWifiBtn;

  /**
   * Typed only as View, so it offers no widget-specific methods without a cast; the same holds for
   * noSdCardCenter and noSdFileCenter.
   */
  @NonNull
  public final View disconnectWifiCenter;

  @NonNull
  public final ImageView disconnectWifiIcon;

  @NonNull
  public final TextView disconnectWifiTips1;

  @NonNull
  public final TextView disconnectWifiTips2;

  @NonNull
  public final RelativeLayout disconnectWifiZone;

  @NonNull
  public final LinearLayout layoutEditZone;

  /**
   * ProgressWheel is an app widget class, so the lookup in bind throws ClassCastException if
   * loadingProgressWheel names a view of any other class.
   */
  @NonNull
  public final ProgressWheel loadingProgressWheel;

  @NonNull
  public final View noSdCardCenter;

  @NonNull
  public final ImageView noSdCardIcon;

  @NonNull
  public final TextView noSdCardTips;

  @NonNull
  public final RelativeLayout noSdCardZone;

  @NonNull
  public final View noSdFileCenter;

  @NonNull
  public final ImageView noSdFileIcon;

  @NonNull
  public final TextView noSdFileTips;

  @NonNull
  public final RelativeLayout noSdFileZone;

  @NonNull
  public final RecyclerView sdFileList;

  /**
   * Parameter order must match the argument list in bind. Several neighbors share a type, such as
   * the four leading TextViews or the three RelativeLayout zones, so swapping two arguments would
   * still compile but bind the wrong views.
   */
  private FragmentSdBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull TextView btnDownload, @NonNull TextView btnSelect,
      @NonNull Button disconnectWifiBtn, @NonNull View disconnectWifiCenter,
      @NonNull ImageView disconnectWifiIcon, @NonNull TextView disconnectWifiTips1,
      @NonNull TextView disconnectWifiTips2, @NonNull RelativeLayout disconnectWifiZone,
      @NonNull LinearLayout layoutEditZone, @NonNull ProgressWheel loadingProgressWheel,
      @NonNull View noSdCardCenter, @NonNull ImageView noSdCardIcon, @NonNull TextView noSdCardTips,
      @NonNull RelativeLayout noSdCardZone, @NonNull View noSdFileCenter,
      @NonNull ImageView noSdFileIcon, @NonNull TextView noSdFileTips,
      @NonNull RelativeLayout noSdFileZone, @NonNull RecyclerView sdFileList) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnSelect = btnSelect;
    this.disconnectWifiBtn = disconnectWifiBtn;
    this.disconnectWifiCenter = disconnectWifiCenter;
    this.disconnectWifiIcon = disconnectWifiIcon;
    this.disconnectWifiTips1 = disconnectWifiTips1;
    this.disconnectWifiTips2 = disconnectWifiTips2;
    this.disconnectWifiZone = disconnectWifiZone;
    this.layoutEditZone = layoutEditZone;
    this.loadingProgressWheel = loadingProgressWheel;
    this.noSdCardCenter = noSdCardCenter;
    this.noSdCardIcon = noSdCardIcon;
    this.noSdCardTips = noSdCardTips;
    this.noSdCardZone = noSdCardZone;
    this.noSdFileCenter = noSdFileCenter;
    this.noSdFileIcon = noSdFileIcon;
    this.noSdFileTips = noSdFileTips;
    this.noSdFileZone = noSdFileZone;
    this.sdFileList = sdFileList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params for the root, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The attachToParent flag is applied by addView
    // below rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_sd, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException, so
    // callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSdBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the catch-all code after this block always reports
    // the right view. If no_sd_card_icon is absent, id still holds R.id.no_sd_card_icon at the
    // break, and the message names it even though later IDs were never checked.
    missingId: {
      // The btn_cancel, btn_delete, btn_select and layout_edit_zone IDs are also looked up by
      // FragmentPhoneBinding. findViewById searches only this root's subtree, so the two layouts
      // are kept apart.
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

      id = R.id.btn_download;
      TextView btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_select;
      TextView btnSelect = rootView.findViewById(id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_btn;
      Button disconnectWifiBtn = rootView.findViewById(id);
      if (disconnectWifiBtn == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_center;
      View disconnectWifiCenter = rootView.findViewById(id);
      if (disconnectWifiCenter == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_icon;
      ImageView disconnectWifiIcon = rootView.findViewById(id);
      if (disconnectWifiIcon == null) {
        break missingId;
      }

      // The two tip IDs differ only in their numeric suffix, and each maps to its own field. A
      // layout that swapped them would still bind without error but show each text in the other's
      // place.
      id = R.id.disconnect_wifi_tips_1;
      TextView disconnectWifiTips1 = rootView.findViewById(id);
      if (disconnectWifiTips1 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_tips_2;
      TextView disconnectWifiTips2 = rootView.findViewById(id);
      if (disconnectWifiTips2 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_zone;
      RelativeLayout disconnectWifiZone = rootView.findViewById(id);
      if (disconnectWifiZone == null) {
        break missingId;
      }

      id = R.id.layout_edit_zone;
      LinearLayout layoutEditZone = rootView.findViewById(id);
      if (layoutEditZone == null) {
        break missingId;
      }

      // This ID is camelCase, unlike most IDs here, and it must match the layout's spelling
      // exactly or the lookup returns null and bind throws.
      id = R.id.loadingProgressWheel;
      ProgressWheel loadingProgressWheel = rootView.findViewById(id);
      if (loadingProgressWheel == null) {
        break missingId;
      }

      id = R.id.no_sd_card_center;
      View noSdCardCenter = rootView.findViewById(id);
      if (noSdCardCenter == null) {
        break missingId;
      }

      id = R.id.no_sd_card_icon;
      ImageView noSdCardIcon = rootView.findViewById(id);
      if (noSdCardIcon == null) {
        break missingId;
      }

      id = R.id.no_sd_card_tips;
      TextView noSdCardTips = rootView.findViewById(id);
      if (noSdCardTips == null) {
        break missingId;
      }

      id = R.id.no_sd_card_zone;
      RelativeLayout noSdCardZone = rootView.findViewById(id);
      if (noSdCardZone == null) {
        break missingId;
      }

      id = R.id.no_sd_file_center;
      View noSdFileCenter = rootView.findViewById(id);
      if (noSdFileCenter == null) {
        break missingId;
      }

      id = R.id.no_sd_file_icon;
      ImageView noSdFileIcon = rootView.findViewById(id);
      if (noSdFileIcon == null) {
        break missingId;
      }

      id = R.id.no_sd_file_tips;
      TextView noSdFileTips = rootView.findViewById(id);
      if (noSdFileTips == null) {
        break missingId;
      }

      id = R.id.no_sd_file_zone;
      RelativeLayout noSdFileZone = rootView.findViewById(id);
      if (noSdFileZone == null) {
        break missingId;
      }

      id = R.id.sd_file_list;
      // Checked last, so when several views are missing the message always names an earlier one in
      // this order, never this list.
      RecyclerView sdFileList = rootView.findViewById(id);
      if (sdFileList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout. Arguments follow
      // the constructor's parameter order one for one.
      return new FragmentSdBinding((RelativeLayout) rootView, btnCancel, btnDelete, btnDownload,
          btnSelect, disconnectWifiBtn, disconnectWifiCenter, disconnectWifiIcon,
          disconnectWifiTips1, disconnectWifiTips2, disconnectWifiZone, layoutEditZone,
          loadingProgressWheel, noSdCardCenter, noSdCardIcon, noSdCardTips, noSdCardZone,
          noSdFileCenter, noSdFileIcon, noSdFileTips, noSdFileZone, sdFileList);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. It would itself throw
    // Resources.NotFoundException if the ID could not be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
