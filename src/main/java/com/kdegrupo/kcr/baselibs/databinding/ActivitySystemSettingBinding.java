/*
 * Gives typed access to the views of a system settings screen whose root is a ScrollView: one
 * TextView, ten SwitchCompat toggles and four LinearLayout rows. The static bind resolves fifteen
 * ids one after another under the root and builds the binding only once all are found, so callers
 * can use any field without null checks. If any id has no view, bind stops at that one and throws,
 * leaving later ids unchecked.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for activity_system_setting.
 */
public final class ActivitySystemSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up first in bind, so a layout lacking it fails before any switch is checked.
   */
  @NonNull
  public final TextView viewPermissionManage;

  /**
   * Declared as SwitchCompat, so a view of another class under switch_permission makes the typed
   * assignment in bind throw ClassCastException rather than return null.
   */
  @NonNull
  public final SwitchCompat switchPermission;

  @NonNull
  public final SwitchCompat switchNotify;

  @NonNull
  public final SwitchCompat switchAcceptMsg;

  @NonNull
  public final SwitchCompat switchWifiPlay;

  @NonNull
  public final SwitchCompat switchWebviewType;

  @NonNull
  public final SwitchCompat switchPushOwn;

  @NonNull
  public final SwitchCompat switchPlayExo;

  @NonNull
  public final SwitchCompat switchFarmNotify;

  /**
   * Held as a LinearLayout; bind looks it up just before switch_qa.
   */
  @NonNull
  public final LinearLayout rlQaSetting;

  @NonNull
  public final SwitchCompat switchQa;

  /**
   * Three rows share the rl_wzh_only prefix; each is required like the switches, so removing one
   * from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout rlWzhOnlyFirst;

  @NonNull
  public final SwitchCompat switchPlayBack;

  @NonNull
  public final LinearLayout rlWzhOnlySecond;

  @NonNull
  public final LinearLayout rlWzhOnlyThird;

  /**
   * Takes views already checked non-null by bind; being private, it cannot be reached with
   * unchecked views from outside.
   */
  private ActivitySystemSettingBinding(@NonNull ScrollView rootView, @NonNull TextView viewPermissionManage, @NonNull SwitchCompat switchPermission, @NonNull SwitchCompat switchNotify, @NonNull SwitchCompat switchAcceptMsg, @NonNull SwitchCompat switchWifiPlay, @NonNull SwitchCompat switchWebviewType, @NonNull SwitchCompat switchPushOwn, @NonNull SwitchCompat switchPlayExo, @NonNull SwitchCompat switchFarmNotify, @NonNull LinearLayout rlQaSetting, @NonNull SwitchCompat switchQa, @NonNull LinearLayout rlWzhOnlyFirst, @NonNull SwitchCompat switchPlayBack, @NonNull LinearLayout rlWzhOnlySecond, @NonNull LinearLayout rlWzhOnlyThird) {
    this.rootView = rootView;
    this.viewPermissionManage = viewPermissionManage;
    this.switchPermission = switchPermission;
    this.switchNotify = switchNotify;
    this.switchAcceptMsg = switchAcceptMsg;
    this.switchWifiPlay = switchWifiPlay;
    this.switchWebviewType = switchWebviewType;
    this.switchPushOwn = switchPushOwn;
    this.switchPlayExo = switchPlayExo;
    this.switchFarmNotify = switchFarmNotify;
    this.rlQaSetting = rlQaSetting;
    this.switchQa = switchQa;
    this.rlWzhOnlyFirst = rlWzhOnlyFirst;
    this.switchPlayBack = switchPlayBack;
    this.rlWzhOnlySecond = rlWzhOnlySecond;
    this.rlWzhOnlyThird = rlWzhOnlyThird;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView given to bind, typed narrower than View so callers can use ScrollView
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // Starts unassigned; each step sets it before its lookup, so after a break it names the view
    // that was not found.
    int id;
    missingId: {
      // Lookup order is the order below, and the exception reports only the first missing id; e.g.
      // if both switch_notify and switch_qa were absent, only switch_notify would be named.
      id = R.id.view_permission_manage;
      TextView viewPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionManage == null) {
        break missingId;
      }

      id = R.id.switch_permission;
      SwitchCompat switchPermission = ViewBindings.findChildViewById(rootView, id);
      if (switchPermission == null) {
        break missingId;
      }

      id = R.id.switch_notify;
      SwitchCompat switchNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchNotify == null) {
        break missingId;
      }

      id = R.id.switch_accept_msg;
      SwitchCompat switchAcceptMsg = ViewBindings.findChildViewById(rootView, id);
      if (switchAcceptMsg == null) {
        break missingId;
      }

      id = R.id.switch_wifi_play;
      SwitchCompat switchWifiPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchWifiPlay == null) {
        break missingId;
      }

      id = R.id.switch_webview_type;
      SwitchCompat switchWebviewType = ViewBindings.findChildViewById(rootView, id);
      if (switchWebviewType == null) {
        break missingId;
      }

      id = R.id.switch_push_own;
      SwitchCompat switchPushOwn = ViewBindings.findChildViewById(rootView, id);
      if (switchPushOwn == null) {
        break missingId;
      }

      id = R.id.switch_play_exo;
      SwitchCompat switchPlayExo = ViewBindings.findChildViewById(rootView, id);
      if (switchPlayExo == null) {
        break missingId;
      }

      id = R.id.switch_farm_notify;
      SwitchCompat switchFarmNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchFarmNotify == null) {
        break missingId;
      }

      id = R.id.rl_qa_setting;
      LinearLayout rlQaSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlQaSetting == null) {
        break missingId;
      }

      id = R.id.switch_qa;
      SwitchCompat switchQa = ViewBindings.findChildViewById(rootView, id);
      if (switchQa == null) {
        break missingId;
      }

      id = R.id.rl_wzh_only_first;
      LinearLayout rlWzhOnlyFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlWzhOnlyFirst == null) {
        break missingId;
      }

      id = R.id.switch_play_back;
      SwitchCompat switchPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (switchPlayBack == null) {
        break missingId;
      }

      id = R.id.rl_wzh_only_second;
      LinearLayout rlWzhOnlySecond = ViewBindings.findChildViewById(rootView, id);
      if (rlWzhOnlySecond == null) {
        break missingId;
      }

      id = R.id.rl_wzh_only_third;
      LinearLayout rlWzhOnlyThird = ViewBindings.findChildViewById(rootView, id);
      if (rlWzhOnlyThird == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two of the same type, such as
      // two SwitchCompat views, would compile but bind the wrong toggles.
      return new ActivitySystemSettingBinding((ScrollView) rootView, viewPermissionManage, switchPermission, switchNotify, switchAcceptMsg, switchWifiPlay, switchWebviewType, switchPushOwn, switchPlayExo, switchFarmNotify, rlQaSetting, switchQa, rlWzhOnlyFirst, switchPlayBack, rlWzhOnlySecond, rlWzhOnlyThird);
    }
    // getResourceName yields the full name in package:type/entry form, so the message carries e.g.
    // ...:id/switch_play_exo rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
