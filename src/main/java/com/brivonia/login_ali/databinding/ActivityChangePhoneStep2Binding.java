package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;
import com.melrenia.des.widget.views.verify.VerifyEditText;

/**
 * View binding for activity_change_phone_step2.
 */
public final class ActivityChangePhoneStep2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView b;

  @NonNull
  public final VerifyEditText e;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  private ActivityChangePhoneStep2Binding(@NonNull LinearLayout rootView, @NonNull TextView b, @NonNull VerifyEditText e, @NonNull TextView c, @NonNull TextView d) {
    this.rootView = rootView;
    this.b = b;
    this.e = e;
    this.c = c;
    this.d = d;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneStep2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_step2_phone;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.et_step2_code;
      VerifyEditText e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_step2_resend;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_step2_confirm;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      return new ActivityChangePhoneStep2Binding((LinearLayout) rootView, b, e, c, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
