/*
 * Holds typed references to six views found under one LinearLayout root: two EditText, two
 * ImageView and two TextView fields. The static bind method is the only way to build an instance.
 * It looks up each view by ID in a fixed order, then either passes all six to the private
 * constructor or throws as soon as one lookup returns null.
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
 * View binding for activity_email_bind.
 */
public final class ActivityEmailBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The single-letter fields map to IDs in bind: b to et_bind_psw, c to et_bind_email, d to
   * iv_bind_agree, e to iv_bind_clear, g to tv_bind_agreement and h to tv_bind_submit.
   */
  @NonNull
  public final EditText b;

  @NonNull
  public final EditText c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  private ActivityEmailBindBinding(@NonNull LinearLayout rootView, @NonNull EditText b, @NonNull EditText c, @NonNull ImageView d, @NonNull ImageView e, @NonNull TextView g, @NonNull TextView h) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.g = g;
    this.h = h;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBindBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still holding the ID that failed, so the code after the
    // block can name it. For example, if et_bind_psw is found but et_bind_email is not, id equals
    // R.id.et_bind_email there and the remaining four lookups never run.
    missingId: {
      id = R.id.et_bind_psw;
      EditText b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.et_bind_email;
      EditText c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.iv_bind_agree;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.iv_bind_clear;
      ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_bind_agreement;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.tv_bind_submit;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityEmailBindBinding((LinearLayout) rootView, b, c, d, e, g, h);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
