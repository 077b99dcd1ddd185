/*
 * Gives typed access to sixteen views of a comment dialog layout rooted in a FrameLayout, among
 * them an EditText, a RecyclerView, ImageViews and TextViews. bind searches the inflated root for
 * each id in turn and stops and throws at the first one that has no view. Otherwise it builds the
 * binding through the private constructor. Callers supply an already inflated root and call bind
 * once, after which the public fields and getRoot give direct access.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_comment.xml: the views its screen looks up.
 */
public final class DialogCommentBinding implements ViewBinding {
  /**
   * The same object passed to bind, kept as a FrameLayout after the cast at construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linComment;

  @NonNull
  public final ImageView imgCommentClose;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvCommentPost;

  /**
   * Typed as plain View, so any view class under v_line passes the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final TextView tvCommentQuote;

  /**
   * Held as EditText; bind throws ClassCastException if the view under et_comment is not an
   * EditText.
   */
  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView tvCommentNumb;

  @NonNull
  public final View vRvLine;

  /**
   * Only found here; this binding attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView rvCommentPic;

  @NonNull
  public final LinearLayout linCommentBottom;

  @NonNull
  public final ImageView imgCommentChoose;

  @NonNull
  public final TextView tvCommentName;

  /**
   * Shares the img_comment_choose prefix but is a separate id, so the layout must define both.
   */
  @NonNull
  public final ImageView imgCommentChoosePrivate;

  @NonNull
  public final TextView tvCommentNamePrivate;

  @NonNull
  public final ImageView imgCommentPhoto;

  /**
   * Parameter order must match the argument order in bind; same-typed neighbours like
   * tvCommentTitle and tvCommentPost would still compile if swapped.
   */
  private DialogCommentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linComment, @NonNull ImageView imgCommentClose, @NonNull TextView tvCommentTitle, @NonNull TextView tvCommentPost, @NonNull View vLine, @NonNull TextView tvCommentQuote, @NonNull EditText etComment, @NonNull TextView tvCommentNumb, @NonNull View vRvLine, @NonNull RecyclerView rvCommentPic, @NonNull LinearLayout linCommentBottom, @NonNull ImageView imgCommentChoose, @NonNull TextView tvCommentName, @NonNull ImageView imgCommentChoosePrivate, @NonNull TextView tvCommentNamePrivate, @NonNull ImageView imgCommentPhoto) {
    this.rootView = rootView;
    this.linComment = linComment;
    this.imgCommentClose = imgCommentClose;
    this.tvCommentTitle = tvCommentTitle;
    this.tvCommentPost = tvCommentPost;
    this.vLine = vLine;
    this.tvCommentQuote = tvCommentQuote;
    this.etComment = etComment;
    this.tvCommentNumb = tvCommentNumb;
    this.vRvLine = vRvLine;
    this.rvCommentPic = rvCommentPic;
    this.linCommentBottom = linCommentBottom;
    this.imgCommentChoose = imgCommentChoose;
    this.tvCommentName = tvCommentName;
    this.imgCommentChoosePrivate = imgCommentChoosePrivate;
    this.tvCommentNamePrivate = tvCommentNamePrivate;
    this.imgCommentPhoto = imgCommentPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static DialogCommentBinding bind(@NonNull View rootView) {
    // Last id tried; on a break it still holds the missing one, which is why it is declared
    // outside the labeled block.
    int id;
    missingId: {
      // The search covers only views beneath the root, not the root itself, so lin_comment must be
      // a descendant rather than the root.
      id = R.id.lin_comment;
      LinearLayout linComment = ViewBindings.findChildViewById(rootView, id);
      if (linComment == null) {
        break missingId;
      }

      id = R.id.img_comment_close;
      ImageView imgCommentClose = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentClose == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_comment_post;
      TextView tvCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentPost == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.tv_comment_quote;
      TextView tvCommentQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentQuote == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_numb;
      TextView tvCommentNumb = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNumb == null) {
        break missingId;
      }

      id = R.id.v_rv_line;
      View vRvLine = ViewBindings.findChildViewById(rootView, id);
      if (vRvLine == null) {
        break missingId;
      }

      // The sixteen lookups run in sequence; if rv_comment_pic is missing but all before it are
      // present, the message names rv_comment_pic and the six later ids are never tried.
      id = R.id.rv_comment_pic;
      RecyclerView rvCommentPic = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentPic == null) {
        break missingId;
      }

      id = R.id.lin_comment_bottom;
      LinearLayout linCommentBottom = ViewBindings.findChildViewById(rootView, id);
      if (linCommentBottom == null) {
        break missingId;
      }

      id = R.id.img_comment_choose;
      ImageView imgCommentChoose = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentChoose == null) {
        break missingId;
      }

      id = R.id.tv_comment_name;
      TextView tvCommentName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentName == null) {
        break missingId;
      }

      id = R.id.img_comment_choose_private;
      ImageView imgCommentChoosePrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentChoosePrivate == null) {
        break missingId;
      }

      id = R.id.tv_comment_name_private;
      TextView tvCommentNamePrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNamePrivate == null) {
        break missingId;
      }

      id = R.id.img_comment_photo;
      ImageView imgCommentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgCommentPhoto == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new DialogCommentBinding((FrameLayout) rootView, linComment, imgCommentClose, tvCommentTitle, tvCommentPost, vLine, tvCommentQuote, etComment, tvCommentNumb, vRvLine, rvCommentPic, linCommentBottom, imgCommentChoose, tvCommentName, imgCommentChoosePrivate, tvCommentNamePrivate, imgCommentPhoto);
    }
    // A missing view is reported with the unchecked NullPointerException, so callers of bind are
    // not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
