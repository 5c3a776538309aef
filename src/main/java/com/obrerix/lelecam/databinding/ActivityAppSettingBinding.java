/*
 * Gives typed access to the views of the activity_app_setting layout. Either inflate method
 * inflates that layout and passes its root to bind, or a caller hands an already inflated root to
 * bind itself. bind looks up six child views by id in a fixed order and constructs the binding
 * only if every lookup finds a view; otherwise it throws, naming the first id that was not found.
 */
package com.obrerix.lelecam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.R;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appCache;

  @NonNull
  public final TextView appSettingReturn;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final RelativeLayout clearCache;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final ImageView privacyNext;

  /**
   * Private, so every instance comes from bind after all six lookups have returned non-null views.
   */
  private ActivityAppSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView appCache,
      @NonNull TextView appSettingReturn, @NonNull TextView appVersion,
      @NonNull RelativeLayout clearCache, @NonNull RelativeLayout privacyLayout,
      @NonNull ImageView privacyNext) {
    this.rootView = rootView;
    this.appCache = appCache;
    this.appSettingReturn = appSettingReturn;
    this.appVersion = appVersion;
    this.clearCache = clearCache;
    this.privacyLayout = privacyLayout;
    this.privacyNext = privacyNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes in the XML are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_cache;
      // The assignment casts the found view to TextView, so a view of another type under this id
      // throws ClassCastException rather than reaching the null check.
      TextView appCache = rootView.findViewById(id);
      if (appCache == null) {
        break missingId;
      }

      id = R.id.app_setting_return;
      TextView appSettingReturn = rootView.findViewById(id);
      if (appSettingReturn == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      RelativeLayout clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      RelativeLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacy_next;
      ImageView privacyNext = rootView.findViewById(id);
      if (privacyNext == null) {
        break missingId;
      }

      return new ActivityAppSettingBinding((LinearLayout) rootView, appCache, appSettingReturn,
          appVersion, clearCache, privacyLayout, privacyNext);
    }
    // id still holds the failed lookup's id, e.g. R.id.clear_cache when the first three views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
