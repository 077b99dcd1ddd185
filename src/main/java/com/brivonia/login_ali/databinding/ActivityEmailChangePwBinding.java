/*
 * Binds an EditText, an ImageView and a TextView found under a LinearLayout root. bind builds the
 * object only if all three exist; otherwise it throws, naming the first absent ID.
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
 * View binding for activity_email_change_pw.
 */
public final class ActivityEmailChangePwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageView ivClearEmail;

  @NonNull
  public final TextView tvSubmit;

  private ActivityEmailChangePwBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail, @NonNull ImageView ivClearEmail, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.ivClearEmail = ivClearEmail;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailChangePwBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.et_email is also looked up by other bindings in this package. The search covers only
      // this rootView's descendants, so only the view in this hierarchy is taken.
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.iv_clear_email;
      ImageView ivClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmail == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views; any null before this point
      // jumps past it to the throw.
      return new ActivityEmailChangePwBinding((LinearLayout) rootView, etEmail, ivClearEmail, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
