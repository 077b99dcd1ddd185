/*
 * Binds one row of the service agreement popup: the agreement's name and the divider below it.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Immutable pair of views plus the root, filled once by bind through the private constructor.
 */
public final class ItemChatAgreetListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgreetName;

  /**
   * Typed as plain View, so any widget carrying v_agreet_line passes the lookup.
   */
  @NonNull
  public final View vAgreetLine;

  private ItemChatAgreetListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgreetName, @NonNull View vAgreetLine) {
    this.rootView = rootView;
    this.tvAgreetName = tvAgreetName;
    this.vAgreetLine = vAgreetLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a view inflated from a layout holding both ids below its root.
   */
  @NonNull
  public static ItemChatAgreetListBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // The text view is looked up before the line, so when both are missing the message names
    // tv_agreet_name.
    missingId: {
      id = R.id.tv_agreet_name;
      TextView tvAgreetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreetName == null) {
        break missingId;
      }

      id = R.id.v_agreet_line;
      View vAgreetLine = ViewBindings.findChildViewById(rootView, id);
      if (vAgreetLine == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after both children are found.
      return new ItemChatAgreetListBinding((LinearLayout) rootView, tvAgreetName, vAgreetLine);
    }
    // getResourceName gives the package:type/entry form of the id, which the exception message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
