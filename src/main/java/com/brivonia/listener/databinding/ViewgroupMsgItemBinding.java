/*
 * Exposes a LinearLayout root through ViewBinding.getRoot. It declares no child view fields and no
 * bind method.
 */
package com.brivonia.listener.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewgroupMsgItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
