/*
 * Holds five views found under a RelativeLayout root: three ImageView and two TextView fields.
 * bind fills them once, and callers read them through public final fields afterwards. bind throws
 * on the first missing ID and never constructs a partial object.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for activity_quick_login: the biometric quick login.
 */
public final class ActivityQuickLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field stays non-null for the object's lifetime, because bind returns only after every
   * lookup has passed its null check.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivProfessLogo;

  @NonNull
  public final TextView tvAccountLogin;

  @NonNull
  public final TextView tvBiometricLogin;

  private ActivityQuickLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivLogo, @NonNull ImageView ivProfessLogo, @NonNull TextView tvAccountLogin, @NonNull TextView tvBiometricLogin) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.ivProfessLogo = ivProfessLogo;
    this.tvAccountLogin = tvAccountLogin;
    this.tvBiometricLogin = tvBiometricLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickLoginBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which ID a failure names. If iv_logo and iv_profess_logo
    // are both absent, the message names iv_logo because its check runs first.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_profess_logo;
      ImageView ivProfessLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProfessLogo == null) {
        break missingId;
      }

      id = R.id.tv_account_login;
      TextView tvAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_biometric_login;
      TextView tvBiometricLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricLogin == null) {
        break missingId;
      }

      // getRoot later returns this same object, typed as RelativeLayout.
      return new ActivityQuickLoginBinding((RelativeLayout) rootView, ivClose, ivLogo, ivProfessLogo, tvAccountLogin, tvBiometricLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
