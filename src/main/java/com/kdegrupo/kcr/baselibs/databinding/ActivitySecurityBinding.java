/*
 * Binds an inflated security screen whose root is a LinearLayout, exposing two TextViews found by
 * id. The static bind looks up tv_security_cancel and then tv_security_center, and builds the
 * binding only when both exist; otherwise it throws with the missing name.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for activity_security: c is the cancel-account row, d the user-center row.
 */
public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  private ActivitySecurityBinding(@NonNull LinearLayout rootView, @NonNull TextView c, @NonNull TextView d) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_security_cancel;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_security_center;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      // The root itself is cast, not searched, so a root of any other class throws
      // ClassCastException here even when both children were found.
      return new ActivitySecurityBinding((LinearLayout) rootView, c, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
