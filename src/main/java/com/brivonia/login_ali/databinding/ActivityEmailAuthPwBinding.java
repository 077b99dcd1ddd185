package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melrenia.des.widget.views.verify.VerifyEditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.login_ali.R;

/**
 * View binding for activity_email_auth_pw.
 */
public final class ActivityEmailAuthPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final VerifyEditText codeInput;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView resend;

  private ActivityEmailAuthPwBinding(@NonNull LinearLayout rootView, @NonNull TextView tip, @NonNull VerifyEditText codeInput, @NonNull TextView submit, @NonNull TextView resend) {
    this.rootView = rootView;
    this.tip = tip;
    this.codeInput = codeInput;
    this.submit = submit;
    this.resend = resend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailAuthPwBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_email_code_tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.et_email_code;
      VerifyEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      return new ActivityEmailAuthPwBinding((LinearLayout) rootView, tip, codeInput, submit, resend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
