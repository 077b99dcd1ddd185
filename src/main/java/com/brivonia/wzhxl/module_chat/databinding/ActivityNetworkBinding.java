/*
 * Binds a layout whose root is a ScrollView to typed fields for four TextViews, so callers reach
 * those views through fields instead of repeated lookups. bind looks up each child by id in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names that id's resource. The root is cast and the instance built only after all four lookups
 * succeed, so every field is non-null.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import com.brivonia.wzhxl.module_chat.R;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityNetworkBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvNetworkOther;

  @NonNull
  public final TextView tvVideo1280;

  @NonNull
  public final TextView tvVideo960;

  private ActivityNetworkBinding(@NonNull ScrollView rootView, @NonNull TextView tvNetwork,
      @NonNull TextView tvNetworkOther, @NonNull TextView tvVideo1280,
      @NonNull TextView tvVideo960) {
    this.rootView = rootView;
    this.tvNetwork = tvNetwork;
    this.tvNetworkOther = tvNetworkOther;
    this.tvVideo1280 = tvVideo1280;
    this.tvVideo960 = tvVideo960;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // The labelled block sends every failed lookup to one error path below, with id still set to
    // the lookup that returned null.
    missingId: {
      id = R.id.tv_network;
      TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNetwork == null) {
        break missingId;
      }

      id = R.id.tv_network_other;
      TextView tvNetworkOther = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkOther == null) {
        break missingId;
      }

      id = R.id.tv_video_1280;
      TextView tvVideo1280 = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo1280 == null) {
        break missingId;
      }

      id = R.id.tv_video_960;
      TextView tvVideo960 = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo960 == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a ScrollView fails
      // here with ClassCastException, not with the missing-view error.
      return new ActivityNetworkBinding((ScrollView) rootView, tvNetwork, tvNetworkOther,
          tvVideo1280, tvVideo960);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
