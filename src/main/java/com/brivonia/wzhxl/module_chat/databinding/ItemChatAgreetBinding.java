/*
 * Binds one agreement row of the quick-phrase panel: its text, the check label and the selected mark.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * The root and each of the four child fields are final and set once by the private constructor, so
 * instances come only from bind.
 */
public final class ItemChatAgreetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fraWordAgreet;

  @NonNull
  public final TextView tvAgreetMessage;

  @NonNull
  public final TextView tvWordCheck;

  @NonNull
  public final ImageView imgWordAgreetSelect;

  private ItemChatAgreetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fraWordAgreet, @NonNull TextView tvAgreetMessage, @NonNull TextView tvWordCheck, @NonNull ImageView imgWordAgreetSelect) {
    this.rootView = rootView;
    this.fraWordAgreet = fraWordAgreet;
    this.tvAgreetMessage = tvAgreetMessage;
    this.tvWordCheck = tvWordCheck;
    this.imgWordAgreetSelect = imgWordAgreetSelect;
  }

  /**
   * Narrows the return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up four children below rootView in declared order; the first miss leaves the labeled
   * block with id naming it, and later ids are never searched.
   */
  @NonNull
  public static ItemChatAgreetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.fra_word_agreet;
      // Each found view's type is checked by the cast made on assignment, so an id attached to the
      // wrong widget type fails with ClassCastException, not the missing-view error.
      FrameLayout fraWordAgreet = ViewBindings.findChildViewById(rootView, id);
      if (fraWordAgreet == null) {
        break missingId;
      }

      id = R.id.tv_agreet_message;
      TextView tvAgreetMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreetMessage == null) {
        break missingId;
      }

      id = R.id.tv_word_check;
      TextView tvWordCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCheck == null) {
        break missingId;
      }

      id = R.id.img_word_agreet_select;
      ImageView imgWordAgreetSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgWordAgreetSelect == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast.
      return new ItemChatAgreetBinding((LinearLayout) rootView, fraWordAgreet, tvAgreetMessage, tvWordCheck, imgWordAgreetSelect);
    }
    // Example: if fra_word_agreet and tv_word_check are both missing, id is R.id.fra_word_agreet,
    // since the search stopped there first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
