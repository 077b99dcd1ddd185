/*
 * Binds the four required children of one layout, a LinearLayout and three TextViews, to final
 * fields. bind is the only way to build an instance, and getRoot returns the root passed to bind.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for dialog_avatar.
 */
public final class DialogAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linEmailRoot;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCancel;

  private DialogAvatarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linEmailRoot, @NonNull TextView tvCamera, @NonNull TextView tvAlbum, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.linEmailRoot = linEmailRoot;
    this.tvCamera = tvCamera;
    this.tvAlbum = tvAlbum;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent id. Because id is reassigned just
    // before each lookup, the thrown message names exactly that view: for example tv_album, when
    // only lin_email_root and tv_camera exist.
    missingId: {
      id = R.id.lin_email_root;
      LinearLayout linEmailRoot = ViewBindings.findChildViewById(rootView, id);
      if (linEmailRoot == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogAvatarBinding((LinearLayout) rootView, linEmailRoot, tvCamera, tvAlbum, tvCancel);
    }
    // getResourceName gives the full package:id/name form, so the message points to the layout
    // entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
