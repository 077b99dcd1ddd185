/*
 * Binds one item of the "more functions" grid: its icon and name.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Root and both child fields are final and set once in the private constructor; bind is the only
 * factory.
 */
public final class ItemChatFunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFunIcon;

  @NonNull
  public final TextView tvFunName;

  private ItemChatFunBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFunIcon, @NonNull TextView tvFunName) {
    this.rootView = rootView;
    this.imgFunIcon = imgFunIcon;
    this.tvFunName = tvFunName;
  }

  /**
   * Returns the root as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks img_fun_icon before tv_fun_name; a missing icon stops the search, so the name is not
   * looked up and the message names the icon.
   */
  @NonNull
  public static ItemChatFunBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.img_fun_icon;
      ImageView imgFunIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFunIcon == null) {
        break missingId;
      }

      id = R.id.tv_fun_name;
      // Cast to TextView on assignment: a view of another type with this id throws
      // ClassCastException.
      TextView tvFunName = ViewBindings.findChildViewById(rootView, id);
      if (tvFunName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here after both children are found.
      return new ItemChatFunBinding((LinearLayout) rootView, imgFunIcon, tvFunName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
