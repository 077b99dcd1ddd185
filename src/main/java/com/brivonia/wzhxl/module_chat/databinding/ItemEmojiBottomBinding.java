/*
 * Binds one cell of the emoji panel's bottom bar.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Fields are final and set once by the private constructor; bind is the only way to create one.
 */
public final class ItemEmojiBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmojiBottom;

  private ItemEmojiBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEmojiBottom) {
    this.rootView = rootView;
    this.imgEmojiBottom = imgEmojiBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a LinearLayout root with img_emoji_bottom below it; the root is not itself searched.
   */
  @NonNull
  public static ItemEmojiBottomBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.img_emoji_bottom;
      // The ImageView cast happens on this assignment, so a wrong view type throws
      // ClassCastException rather than the missing-view error.
      ImageView imgEmojiBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgEmojiBottom == null) {
        break missingId;
      }

      return new ItemEmojiBottomBinding((LinearLayout) rootView, imgEmojiBottom);
    }
    // id is always R.id.img_emoji_bottom here, the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
