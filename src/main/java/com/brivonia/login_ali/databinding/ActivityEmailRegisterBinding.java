/*
 * Collects seven views from a LinearLayout root: two ImageView, two EditText and three TextView
 * fields. Callers call bind and then read the public final fields. bind checks each ID in turn and
 * throws NullPointerException naming the first one it cannot find. getRoot returns the root that
 * was passed in.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.login_ali.R;

/**
 * View binding for activity_email_register.
 */
public final class ActivityEmailRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cbAgreement;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearEmail;

  @NonNull
  public final TextView layoutLoginNav;

  @NonNull
  public final TextView tvLoginAgreement;

  @NonNull
  public final TextView tvSubmit;

  private ActivityEmailRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView cbAgreement, @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivClearEmail, @NonNull TextView layoutLoginNav, @NonNull TextView tvLoginAgreement, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivClearEmail = ivClearEmail;
    this.layoutLoginNav = layoutLoginNav;
    this.tvLoginAgreement = tvLoginAgreement;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailRegisterBinding bind(@NonNull View rootView) {
    // id is declared without a value and overwritten before every lookup. At the error path it
    // therefore always holds the ID of the lookup that broke out of the block.
    int id;
    missingId: {
      id = R.id.cb_agreement;
      ImageView cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_email;
      ImageView ivClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmail == null) {
        break missingId;
      }

      // The view under layout_login_nav must be a TextView or a subclass, because the result is
      // assigned to a TextView variable.
      id = R.id.layout_login_nav;
      TextView layoutLoginNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginNav == null) {
        break missingId;
      }

      id = R.id.tv_login_agreement;
      TextView tvLoginAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAgreement == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The constructor arguments follow the field order. Several arguments share a type, so a
      // reordering that keeps the types aligned would still compile while binding the wrong views.
      return new ActivityEmailRegisterBinding((LinearLayout) rootView, cbAgreement, etEmail, etPassword, ivClearEmail, layoutLoginNav, tvLoginAgreement, tvSubmit);
    }
    // If the first six views are present and tv_submit is missing, id is R.id.tv_submit here and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
