/*
 * Wraps one inflated layout whose root is a LinearLayout and binds four required children to final
 * fields: a content LinearLayout, a close ImageView and two TextViews. bind finds all four before
 * the constructor runs.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for dialog_email.
 */
public final class DialogEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView viewClose;

  @NonNull
  public final TextView tvEmailLogin;

  @NonNull
  public final TextView tvEmailRegister;

  private DialogEmailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull ImageView viewClose, @NonNull TextView tvEmailLogin, @NonNull TextView tvEmailRegister) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.viewClose = viewClose;
    this.tvEmailLogin = tvEmailLogin;
    this.tvEmailRegister = tvEmailRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the rest of the lookups and the constructor, so a partly found layout never
    // yields an instance; the later views are not even searched for.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.view_close;
      ImageView viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.tv_email_login;
      TextView tvEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLogin == null) {
        break missingId;
      }

      id = R.id.tv_email_register;
      TextView tvEmailRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRegister == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null, which is what lets every field be
      // marked @NonNull.
      return new DialogEmailBinding((LinearLayout) rootView, llContent, viewClose, tvEmailLogin, tvEmailRegister);
    }
    // The label and this local share the name missingId without clashing, because Java keeps
    // labels apart from variable names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
