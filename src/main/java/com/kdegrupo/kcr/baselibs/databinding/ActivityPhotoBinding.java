/*
 * Gives typed access to four views of an inflated photo ad layout: an ImageView, a media3
 * PlayerView, a TextView and a plain View. The static bind looks each one up by id under the given
 * root in a fixed order. It passes them with the root to the private constructor, so every
 * instance has all four fields set, and getRoot hands back that same root.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for activity_photo: b the ad image, c the ad video, d the skip button, e the tap area.
 */
public final class ActivityPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView b;

  @NonNull
  public final PlayerView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final View e;

  private ActivityPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView b, @NonNull PlayerView c, @NonNull TextView d, @NonNull View e) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the view that was
    // not found, so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.img_photo_ad;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.player_photo_ad;
      PlayerView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_photo_skip;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.v_photo_click;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      return new ActivityPhotoBinding((FrameLayout) rootView, b, c, d, e);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
