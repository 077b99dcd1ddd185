/*
 * Binds the six required children of the cancel page's root FrameLayout to final fields in one
 * pass. bind looks up each id under the given root in a fixed order and builds the binding only
 * when every lookup succeeds. getRoot hands back the root that was passed to bind.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;
import com.melrenia.des.widget.views.verify.VerifyEditText;

/**
 * View binding for activity_cancel_u: b the page, c the warning, d the phone, e the code request, f the submit button, g the code input.
 */
public final class ActivityCancelUBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView f;

  @NonNull
  public final VerifyEditText g;

  /**
   * Private: instances come only from bind, after all six views are found.
   */
  private ActivityCancelUBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout b, @NonNull TextView c, @NonNull TextView d, @NonNull TextView e, @NonNull TextView f, @NonNull VerifyEditText g) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelUBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as a lookup returns null. id still holds that
    // view's id, so the exception names the first missing view: a missing tv_cancel_phone is
    // reported even if later views are also absent.
    missingId: {
      id = R.id.lin_cancel;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.tv_cancel_tip;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_cancel_phone;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.tv_cancel_code;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_cancel_submit;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.et_cancel_code;
      VerifyEditText g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      // The cast assumes the given root is the layout's FrameLayout; any other view type fails
      // here with a ClassCastException.
      return new ActivityCancelUBinding((FrameLayout) rootView, b, c, d, e, f, g);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
