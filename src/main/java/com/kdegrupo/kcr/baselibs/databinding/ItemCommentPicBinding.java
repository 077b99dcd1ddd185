/*
 * Binds a picture item layout rooted in a FrameLayout to three ImageViews and a TextView. bind
 * resolves img_pic_add, img_pic, img_pic_true and tv_pic_pro in that order and throws at the first
 * missing one; otherwise the binding holds all four along with the root.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for item_comment_pic.xml: the views its screen looks up.
 */
public final class ItemCommentPicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPicAdd;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final ImageView imgPicTrue;

  /**
   * Held as TextView; a view of another class under tv_pic_pro makes the typed assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final TextView tvPicPro;

  private ItemCommentPicBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPicAdd, @NonNull ImageView imgPic, @NonNull ImageView imgPicTrue, @NonNull TextView tvPicPro) {
    this.rootView = rootView;
    this.imgPicAdd = imgPicAdd;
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
  public static ItemCommentPicBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still in scope for the throw after a break.
    int id;
    missingId: {
      id = R.id.img_pic_add;
      ImageView imgPicAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgPicAdd == null) {
        break missingId;
      }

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

      // All four ids are searched under this one root; if img_pic were missing, the message would
      // name img_pic, and img_pic_true and tv_pic_pro would not be searched.
      return new ItemCommentPicBinding((FrameLayout) rootView, imgPicAdd, imgPic, imgPicTrue, tvPicPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
