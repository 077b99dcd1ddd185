/*
 * Binds one page of the emoji pager: its grid of emoji.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Immutable: root and rv_emoji are final and set once, so an instance from bind always has both.
 */
public final class ItemChatPagerEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEmoji;

  private ItemChatPagerEmojiBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEmoji) {
    this.rootView = rootView;
    this.rvEmoji = rvEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a LinearLayout whose descendants include rv_emoji; rootView itself is not searched.
   */
  @NonNull
  public static ItemChatPagerEmojiBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.rv_emoji;
      // The RecyclerView cast happens on this assignment, so a differently typed view with this id
      // throws ClassCastException.
      RecyclerView rvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rvEmoji == null) {
        break missingId;
      }

      return new ItemChatPagerEmojiBinding((LinearLayout) rootView, rvEmoji);
    }
    // id can only be R.id.rv_emoji here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
