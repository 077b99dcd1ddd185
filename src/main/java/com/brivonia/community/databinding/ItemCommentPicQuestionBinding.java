/*
 * Binds the item_comment_pic_question cell: a root FrameLayout holding two ImageViews and a
 * TextView, found under img_pic, img_pic_true and tv_pic_pro. bind checks the three ids in that
 * order and throws for the first one it cannot find. When all three are present, it casts the root
 * to FrameLayout and returns the binding.
 */
package com.brivonia.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.community.R;

/**
 * View binding for item_comment_pic_question.xml: the views its screen looks up.
 */
public final class ItemCommentPicQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final ImageView imgPicTrue;

  @NonNull
  public final TextView tvPicPro;

  /**
   * The constructor is private, so every instance comes from bind with all three views present.
   */
  private ItemCommentPicQuestionBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPic, @NonNull ImageView imgPicTrue, @NonNull TextView tvPicPro) {
    this.rootView = rootView;
    this.imgPic = imgPic;
    this.imgPicTrue = imgPicTrue;
    this.tvPicPro = tvPicPro;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemCommentPicQuestionBinding bind(@NonNull View rootView) {
    // id keeps the id of the lookup in progress, so the throw below can name the one that failed.
    int id;
    missingId: {
      id = R.id.img_pic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.img_pic_true;
      ImageView imgPicTrue = ViewBindings.findChildViewById(rootView, id);
      if (imgPicTrue == null) {
        break missingId;
      }

      id = R.id.tv_pic_pro;
      TextView tvPicPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPicPro == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the item's root is not a FrameLayout.
      return new ItemCommentPicQuestionBinding((FrameLayout) rootView, imgPic, imgPicTrue, tvPicPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
