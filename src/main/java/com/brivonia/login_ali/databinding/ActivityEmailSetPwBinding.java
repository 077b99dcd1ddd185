/*
 * Binds an EditText and a TextView from a LinearLayout root. bind looks up et_password, then
 * btn_submit, and throws naming whichever is missing first, so btn_submit is reported only when
 * et_password was found.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.login_ali.R;

/**
 * View binding for activity_email_set_pw.
 */
public final class ActivityEmailSetPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView btnSubmit;

  private ActivityEmailSetPwBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailSetPwBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root and both child references are final, so they stay fixed for the object's
      // lifetime; getRoot returns this same LinearLayout.
      return new ActivityEmailSetPwBinding((LinearLayout) rootView, etPassword, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
