/*
 * Collects twenty-two views below a ScrollView root: thirteen RelativeLayout fields, one ImageView
 * and eight TextView fields. bind looks up the IDs in declaration order, stops at the first null
 * and throws with that resource's name. Only when all twenty-two are found does it cast the root
 * and call the private constructor. After that, getRoot and the public fields give direct access
 * without further searching.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for activity_setting.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The same instance that bind received, held with its concrete type so that callers of getRoot
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout relAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout relNickname;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final RelativeLayout relMobile;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final RelativeLayout relWechat;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final RelativeLayout relEmail;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final RelativeLayout relSecurity;

  @NonNull
  public final RelativeLayout relSystemSetting;

  @NonNull
  public final RelativeLayout relHomeConfig;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final RelativeLayout relWidget;

  @NonNull
  public final RelativeLayout relCache;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final RelativeLayout relVersion;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final RelativeLayout relUserAgreement;

  @NonNull
  public final RelativeLayout relPrivacyPolicy;

  @NonNull
  public final TextView tvLogout;

  /**
   * Parameters mirror the field order one for one. With thirteen RelativeLayout and eight TextView
   * parameters, a reordering that keeps the types aligned compiles but binds fields to the wrong
   * views, so edits here and in the final call in bind must move together.
   */
  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout relAvatar, @NonNull ImageView ivAvatar, @NonNull RelativeLayout relNickname, @NonNull TextView tvNickname, @NonNull RelativeLayout relMobile, @NonNull TextView tvMobile, @NonNull RelativeLayout relWechat, @NonNull TextView tvWechat, @NonNull RelativeLayout relEmail, @NonNull TextView tvEmail, @NonNull RelativeLayout relSecurity, @NonNull RelativeLayout relSystemSetting, @NonNull RelativeLayout relHomeConfig, @NonNull TextView tvHome, @NonNull RelativeLayout relWidget, @NonNull RelativeLayout relCache, @NonNull TextView tvCache, @NonNull RelativeLayout relVersion, @NonNull TextView tvVersion, @NonNull RelativeLayout relUserAgreement, @NonNull RelativeLayout relPrivacyPolicy, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.relAvatar = relAvatar;
    this.ivAvatar = ivAvatar;
    this.relNickname = relNickname;
    this.tvNickname = tvNickname;
    this.relMobile = relMobile;
    this.tvMobile = tvMobile;
    this.relWechat = relWechat;
    this.tvWechat = tvWechat;
    this.relEmail = relEmail;
    this.tvEmail = tvEmail;
    this.relSecurity = relSecurity;
    this.relSystemSetting = relSystemSetting;
    this.relHomeConfig = relHomeConfig;
    this.tvHome = tvHome;
    this.relWidget = relWidget;
    this.relCache = relCache;
    this.tvCache = tvCache;
    this.relVersion = relVersion;
    this.tvVersion = tvVersion;
    this.relUserAgreement = relUserAgreement;
    this.relPrivacyPolicy = relPrivacyPolicy;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives the break and can be read
    // on the error path.
    int id;
    missingId: {
      id = R.id.rel_avatar;
      // Each result is stored in a final field, so callers read the view directly afterwards
      // instead of repeating this search. If two descendants share an ID, the match under the
      // earliest child of the root is returned.
      RelativeLayout relAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rel_nickname;
      RelativeLayout relNickname = ViewBindings.findChildViewById(rootView, id);
      if (relNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.rel_mobile;
      RelativeLayout relMobile = ViewBindings.findChildViewById(rootView, id);
      if (relMobile == null) {
        break missingId;
      }

      // Example: if rel_mobile is present but tv_mobile is missing, the five lookups before this
      // one succeed, this one returns null, and the exception names tv_mobile. rel_wechat and
      // every later ID are never searched.
      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.rel_wechat;
      RelativeLayout relWechat = ViewBindings.findChildViewById(rootView, id);
      if (relWechat == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.rel_email;
      RelativeLayout relEmail = ViewBindings.findChildViewById(rootView, id);
      if (relEmail == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.rel_security;
      RelativeLayout relSecurity = ViewBindings.findChildViewById(rootView, id);
      if (relSecurity == null) {
        break missingId;
      }

      id = R.id.rel_system_setting;
      RelativeLayout relSystemSetting = ViewBindings.findChildViewById(rootView, id);
      if (relSystemSetting == null) {
        break missingId;
      }

      id = R.id.rel_home_config;
      RelativeLayout relHomeConfig = ViewBindings.findChildViewById(rootView, id);
      if (relHomeConfig == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.rel_widget;
      RelativeLayout relWidget = ViewBindings.findChildViewById(rootView, id);
      if (relWidget == null) {
        break missingId;
      }

      id = R.id.rel_cache;
      RelativeLayout relCache = ViewBindings.findChildViewById(rootView, id);
      if (relCache == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.rel_version;
      RelativeLayout relVersion = ViewBindings.findChildViewById(rootView, id);
      if (relVersion == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.rel_user_agreement;
      RelativeLayout relUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (relUserAgreement == null) {
        break missingId;
      }

      id = R.id.rel_privacy_policy;
      RelativeLayout relPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (relPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // Twenty-two views plus the root, which is cast to ScrollView only at this point. A root of
      // a different class that contains every ID fails here with ClassCastException.
      return new ActivitySettingBinding((ScrollView) rootView, relAvatar, ivAvatar, relNickname, tvNickname, relMobile, tvMobile, relWechat, tvWechat, relEmail, tvEmail, relSecurity, relSystemSetting, relHomeConfig, tvHome, relWidget, relCache, tvCache, relVersion, tvVersion, relUserAgreement, relPrivacyPolicy, tvLogout);
    }
    // getResourceName turns the int ID back into its package:type/entry name for the message.
    // Every binding in this package reports a missing required view with NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
