/*
 * Gives typed access to a swipe-layout row. bind looks up three children below the root in order
 * and throws with the resource name of the first id that is missing. Otherwise it builds a holder
 * whose final fields never change. The root is not looked up by id but taken from the view passed
 * in, and it also serves as swipeWord.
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
import com.guanaj.easyswipemenulayout.EasySwipeMenuLayout;

/**
 * View binding for item_chat_word: a quick phrase: its text, the chosen mark and the edit and delete buttons beside it.
 */
public final class ItemChatWordBinding implements ViewBinding {
  @NonNull
  private final EasySwipeMenuLayout rootView;

  /**
   * Same object as rootView; the constructor assigns both from one argument.
   */
  @NonNull
  public final EasySwipeMenuLayout swipeWord;

  @NonNull
  public final LinearLayout fraWordContent;

  @NonNull
  public final TextView tvWordMessage;

  @NonNull
  public final ImageView imgWordSelect;

  /**
   * Takes four views, not five: the root supplies both rootView and swipeWord.
   */
  private ItemChatWordBinding(@NonNull EasySwipeMenuLayout rootView, @NonNull LinearLayout fraWordContent, @NonNull TextView tvWordMessage, @NonNull ImageView imgWordSelect) {
    this.rootView = rootView;
    this.swipeWord = rootView;
    this.fraWordContent = fraWordContent;
    this.tvWordMessage = tvWordMessage;
    this.imgWordSelect = imgWordSelect;
  }

  @Override
  @NonNull
  public EasySwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatWordBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break names the missing view in the message.
    int id;
    missingId: {
      id = R.id.fra_word_content;
      LinearLayout fraWordContent = ViewBindings.findChildViewById(rootView, id);
      if (fraWordContent == null) {
        break missingId;
      }

      id = R.id.tv_word_message;
      TextView tvWordMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWordMessage == null) {
        break missingId;
      }

      id = R.id.img_word_select;
      ImageView imgWordSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgWordSelect == null) {
        break missingId;
      }

      // The root must be an EasySwipeMenuLayout; this cast is its only type check.
      return new ItemChatWordBinding((EasySwipeMenuLayout) rootView, fraWordContent, tvWordMessage, imgWordSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
