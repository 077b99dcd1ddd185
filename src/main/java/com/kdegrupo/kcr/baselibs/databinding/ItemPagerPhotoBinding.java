/*
 * Holds the item's root FrameLayout with its photo view and download label. bind looks each child
 * up by id and builds the binding only when both are found; otherwise it throws.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for item_pager_photo.xml: the views its screen looks up.
 */
public final class ItemPagerPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView tvPhotoDownload;

  private ItemPagerPhotoBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoView, @NonNull TextView tvPhotoDownload) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.tvPhotoDownload = tvPhotoDownload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemPagerPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, so id still holds the id that failed.
    // For example, if tv_photo_download is missing, id keeps R.id.tv_photo_download.
    missingId: {
      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.tv_photo_download;
      TextView tvPhotoDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoDownload == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemPagerPhotoBinding((FrameLayout) rootView, photoView, tvPhotoDownload);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
