/*
 * Gives typed access to thirteen views below a ScrollView root: eight RelativeLayout fields and
 * five TextView fields. bind checks all thirteen IDs before constructing anything. getRoot returns
 * the root typed as ScrollView, unlike the LinearLayout roots of the email and login bindings.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for activity_psetting.
 */
public final class ActivityPsettingBinding implements ViewBinding {
  /**
   * Typed as ScrollView so that getRoot can return it without a cast. It is the same object that
   * was passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvSettingPhone;

  @NonNull
  public final RelativeLayout rlyMineTip;

  @NonNull
  public final RelativeLayout relSettingQuickLogin;

  @NonNull
  public final TextView tvQuickLoginTip;

  @NonNull
  public final RelativeLayout relSettingSecurity;

  @NonNull
  public final RelativeLayout relSettingSystem;

  @NonNull
  public final RelativeLayout relSettingClear;

  @NonNull
  public final TextView tvSettingCache;

  @NonNull
  public final RelativeLayout relSettingVersion;

  @NonNull
  public final TextView tvSettingVersion;

  @NonNull
  public final RelativeLayout relSettingPrivacy;

  @NonNull
  public final RelativeLayout relSettingRules;

  @NonNull
  public final TextView tvSettingLogout;

  /**
   * Thirteen positional parameters, eight of them of type RelativeLayout. Their order must stay in
   * step with both the field list and the call in bind, because a mismatch between two parameters
   * of the same type compiles without error.
   */
  private ActivityPsettingBinding(@NonNull ScrollView rootView, @NonNull TextView tvSettingPhone, @NonNull RelativeLayout rlyMineTip, @NonNull RelativeLayout relSettingQuickLogin, @NonNull TextView tvQuickLoginTip, @NonNull RelativeLayout relSettingSecurity, @NonNull RelativeLayout relSettingSystem, @NonNull RelativeLayout relSettingClear, @NonNull TextView tvSettingCache, @NonNull RelativeLayout relSettingVersion, @NonNull TextView tvSettingVersion, @NonNull RelativeLayout relSettingPrivacy, @NonNull RelativeLayout relSettingRules, @NonNull TextView tvSettingLogout) {
    this.rootView = rootView;
    this.tvSettingPhone = tvSettingPhone;
    this.rlyMineTip = rlyMineTip;
    this.relSettingQuickLogin = relSettingQuickLogin;
    this.tvQuickLoginTip = tvQuickLoginTip;
    this.relSettingSecurity = relSettingSecurity;
    this.relSettingSystem = relSettingSystem;
    this.relSettingClear = relSettingClear;
    this.tvSettingCache = tvSettingCache;
    this.relSettingVersion = relSettingVersion;
    this.tvSettingVersion = tvSettingVersion;
    this.relSettingPrivacy = relSettingPrivacy;
    this.relSettingRules = relSettingRules;
    this.tvSettingLogout = tvSettingLogout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPsettingBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the thirteen lookups, and when a break fires it still holds
    // the failing ID. For example, if tv_setting_cache is absent after seven successful lookups,
    // id is R.id.tv_setting_cache and the five remaining IDs are never searched.
    int id;
    missingId: {
      // The lookup searches the root's children and their subtrees, not the root itself. If
      // rootView is not a ViewGroup, this first lookup returns null and the exception names
      // tv_setting_phone.
      id = R.id.tv_setting_phone;
      TextView tvSettingPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPhone == null) {
        break missingId;
      }

      id = R.id.rly_mine_tip;
      RelativeLayout rlyMineTip = ViewBindings.findChildViewById(rootView, id);
      if (rlyMineTip == null) {
        break missingId;
      }

      id = R.id.rel_setting_quick_login;
      RelativeLayout relSettingQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (relSettingQuickLogin == null) {
        break missingId;
      }

      id = R.id.tv_quick_login_tip;
      TextView tvQuickLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickLoginTip == null) {
        break missingId;
      }

      id = R.id.rel_setting_security;
      RelativeLayout relSettingSecurity = ViewBindings.findChildViewById(rootView, id);
      if (relSettingSecurity == null) {
        break missingId;
      }

      id = R.id.rel_setting_system;
      RelativeLayout relSettingSystem = ViewBindings.findChildViewById(rootView, id);
      if (relSettingSystem == null) {
        break missingId;
      }

      id = R.id.rel_setting_clear;
      RelativeLayout relSettingClear = ViewBindings.findChildViewById(rootView, id);
      if (relSettingClear == null) {
        break missingId;
      }

      id = R.id.tv_setting_cache;
      TextView tvSettingCache = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCache == null) {
        break missingId;
      }

      id = R.id.rel_setting_version;
      RelativeLayout relSettingVersion = ViewBindings.findChildViewById(rootView, id);
      if (relSettingVersion == null) {
        break missingId;
      }

      id = R.id.tv_setting_version;
      TextView tvSettingVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingVersion == null) {
        break missingId;
      }

      id = R.id.rel_setting_privacy;
      RelativeLayout relSettingPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (relSettingPrivacy == null) {
        break missingId;
      }

      id = R.id.rel_setting_rules;
      RelativeLayout relSettingRules = ViewBindings.findChildViewById(rootView, id);
      if (relSettingRules == null) {
        break missingId;
      }

      id = R.id.tv_setting_logout;
      TextView tvSettingLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLogout == null) {
        break missingId;
      }

      // A root of another class that still contains all thirteen IDs passes every lookup and then
      // fails here with ClassCastException.
      return new ActivityPsettingBinding((ScrollView) rootView, tvSettingPhone, rlyMineTip, relSettingQuickLogin, tvQuickLoginTip, relSettingSecurity, relSettingSystem, relSettingClear, tvSettingCache, relSettingVersion, tvSettingVersion, relSettingPrivacy, relSettingRules, tvSettingLogout);
    }
    // A missing tv_setting_logout is reported by its resource name, not by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
