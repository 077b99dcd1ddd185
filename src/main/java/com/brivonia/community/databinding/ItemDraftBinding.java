/*
 * Binds one row of item_draft: the root FrameLayout, the LinearLayout con_draft, the ImageView
 * img_draft_dele and the TextViews tv_draft_time, tv_draft_title, tv_draft_detail and
 * tv_draft_type. bind resolves them in that order. A missing view ends the labelled block with its
 * id kept in id, and the code after the block throws with that id's resource name. When every
 * lookup succeeds, the root is cast to FrameLayout. An item layout with another root type
 * therefore fails with ClassCastException rather than with the missing-id message.
 */
package com.brivonia.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.community.R;

/**
 * View binding for item_draft.xml: the views its screen looks up.
 */
public final class ItemDraftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout conDraft;

  @NonNull
  public final ImageView imgDraftDele;

  @NonNull
  public final TextView tvDraftTime;

  @NonNull
  public final TextView tvDraftTitle;

  @NonNull
  public final TextView tvDraftDetail;

  @NonNull
  public final TextView tvDraftType;

  /**
   * The constructor is private, so rows are bound only through bind, which checks all six views
   * first.
   */
  private ItemDraftBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout conDraft, @NonNull ImageView imgDraftDele, @NonNull TextView tvDraftTime, @NonNull TextView tvDraftTitle, @NonNull TextView tvDraftDetail, @NonNull TextView tvDraftType) {
    this.rootView = rootView;
    this.conDraft = conDraft;
    this.imgDraftDele = imgDraftDele;
    this.tvDraftTime = tvDraftTime;
    this.tvDraftTitle = tvDraftTitle;
    this.tvDraftDetail = tvDraftDetail;
    this.tvDraftType = tvDraftType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemDraftBinding bind(@NonNull View rootView) {
    // id is declared before the block so that the throw after it can report whichever lookup broke
    // out.
    int id;
    missingId: {
      id = R.id.con_draft;
      LinearLayout conDraft = ViewBindings.findChildViewById(rootView, id);
      if (conDraft == null) {
        break missingId;
      }

      id = R.id.img_draft_dele;
      ImageView imgDraftDele = ViewBindings.findChildViewById(rootView, id);
      if (imgDraftDele == null) {
        break missingId;
      }

      id = R.id.tv_draft_time;
      TextView tvDraftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTime == null) {
        break missingId;
      }

      id = R.id.tv_draft_title;
      TextView tvDraftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTitle == null) {
        break missingId;
      }

      id = R.id.tv_draft_detail;
      TextView tvDraftDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftDetail == null) {
        break missingId;
      }

      id = R.id.tv_draft_type;
      TextView tvDraftType = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftType == null) {
        break missingId;
      }

      // This line is reached only when all six views were found.
      return new ItemDraftBinding((FrameLayout) rootView, conDraft, imgDraftDele, tvDraftTime, tvDraftTitle, tvDraftDetail, tvDraftType);
    }
    // Example: if tv_draft_detail is absent, the first four lookups pass and the message names
    // tv_draft_detail. tv_draft_type is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
