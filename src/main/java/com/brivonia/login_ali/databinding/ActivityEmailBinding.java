/*
 * Gathers eight child views of a LinearLayout root into one object, so callers can reach them
 * without repeated lookups: two EditText, two ImageView and four TextView fields. bind searches
 * once per field, in the same order the fields are declared, and hands the results to the private
 * constructor. getRoot then returns the same root view that was passed to bind.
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
 * View binding for activity_email.
 */
public final class ActivityEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is final and set once in the constructor. Each holds a reference to the view in
   * the hierarchy under the root, not a copy, so changes made through it affect that view
   * directly.
   */
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextView tvOtherLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvForgetPsw;

  private ActivityEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail, @NonNull TextView tvOtherLogin, @NonNull EditText etPassword, @NonNull ImageView ivAgree, @NonNull ImageView ivClear, @NonNull TextView tvAgreement, @NonNull TextView tvLogin, @NonNull TextView tvForgetPsw) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.tvOtherLogin = tvOtherLogin;
    this.etPassword = etPassword;
    this.ivAgree = ivAgree;
    this.ivClear = ivClear;
    this.tvAgreement = tvAgreement;
    this.tvLogin = tvLogin;
    this.tvForgetPsw = tvForgetPsw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_email;
      // findChildViewById returns the view cast to the type of the variable it is assigned to. A
      // view with this ID but of a different class fails with ClassCastException on this
      // assignment, before the null check is reached.
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_forget_psw;
      TextView tvForgetPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPsw == null) {
        break missingId;
      }

      return new ActivityEmailBinding((LinearLayout) rootView, etEmail, tvOtherLogin, etPassword, ivAgree, ivClear, tvAgreement, tvLogin, tvForgetPsw);
    }
    // getResourceName gives the full package:type/entry form, so a missing et_password produces a
    // message ending in id/et_password. Throwing here means bind never returns a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
