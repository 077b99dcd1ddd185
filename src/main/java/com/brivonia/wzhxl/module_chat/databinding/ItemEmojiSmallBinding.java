/*
 * Binds one emoji cell of the emoji page.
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
 * An instance holds the root and img_emoji_small, both final, and can only be made by bind.
 */
public final class ItemEmojiSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmojiSmall;

  private ItemEmojiSmallBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEmojiSmall) {
    this.rootView = rootView;
    this.imgEmojiSmall = imgEmojiSmall;
  }

  /**
   * Returns the root as LinearLayout, narrowing ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Searches only the views below rootView; if img_emoji_small is absent it throws
   * NullPointerException naming that id.
   */
  @NonNull
  public static ItemEmojiSmallBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.img_emoji_small;
      // Casting to ImageView happens on assignment, so another view type with this id throws
      // ClassCastException.
      ImageView imgEmojiSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgEmojiSmall == null) {
        break missingId;
      }

      // A root other than LinearLayout fails this cast after the child is found.
      return new ItemEmojiSmallBinding((LinearLayout) rootView, imgEmojiSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
