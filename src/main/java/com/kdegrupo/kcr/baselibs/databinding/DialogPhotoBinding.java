/*
 * Binds a photo dialog layout rooted in a FrameLayout to its ViewPager and close ImageView. bind
 * checks vp_photo then iv_close and builds the binding only when both are found; otherwise it
 * throws, naming whichever was missing first.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_photo.xml: the views its screen looks up.
 */
public final class DialogPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewPager from androidx.viewpager, not ViewPager2; the layout's view must be this class or a
   * subclass for the typed assignment in bind to succeed.
   */
  @NonNull
  public final ViewPager vpPhoto;

  @NonNull
  public final ImageView ivClose;

  private DialogPhotoBinding(@NonNull FrameLayout rootView, @NonNull ViewPager vpPhoto, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.vpPhoto = vpPhoto;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static DialogPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_photo;
      ViewPager vpPhoto = ViewBindings.findChildViewById(rootView, id);
      if (vpPhoto == null) {
        break missingId;
      }

      // iv_close is looked up under this root only, so the same id used in other layouts does not
      // interfere.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new DialogPhotoBinding((FrameLayout) rootView, vpPhoto, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
