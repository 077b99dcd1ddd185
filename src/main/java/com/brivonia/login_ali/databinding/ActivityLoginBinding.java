/*
 * Bundles ten views under a LinearLayout root: two EditText, two ImageView and six TextView
 * fields, held in single-letter public fields. bind maps each field to one ID, searches for them
 * in a fixed order, and builds the object only after all ten lookups succeed. The constructor's
 * parameter order matches the order of the field declarations.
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
 * View binding for activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * b through l each hold the view bind found under one ID: b et_login_code, c et_login_phone, d
   * tv_login_email, e iv_login_agree, f iv_login_clear, h tv_login_agreement, i tv_login_get_code,
   * j tv_login_submit, k tv_login_hint, l tv_login_title.
   */
  @NonNull
  public final EditText b;

  @NonNull
  public final EditText c;

  @NonNull
  public final TextView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView l;

  /**
   * Arguments are positional and six are TextView. Swapping two of them in the call from bind
   * would compile and silently attach the wrong views to the fields.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText b, @NonNull EditText c, @NonNull TextView d, @NonNull ImageView e, @NonNull ImageView f, @NonNull TextView h, @NonNull TextView i, @NonNull TextView j, @NonNull TextView k, @NonNull TextView l) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed below, and the first null exits the block with id still
    // naming that view. For example, a layout that has the first eight views but lacks
    // tv_login_hint fails on R.id.tv_login_hint, and tv_login_title is never searched.
    missingId: {
      id = R.id.et_login_code;
      EditText b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      EditText c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_login_email;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.iv_login_agree;
      ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.iv_login_clear;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.tv_login_agreement;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.tv_login_get_code;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.tv_login_submit;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.tv_login_hint;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, b, c, d, e, f, h, i, j, k, l);
    }
    // The message uses the resource entry name rather than the raw int, so it can be matched
    // against the layout's IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
