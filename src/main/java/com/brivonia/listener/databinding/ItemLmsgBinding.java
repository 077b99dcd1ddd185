/*
 * Exposes a ConstraintLayout root through the ViewBinding interface. It declares no child view
 * fields and no bind method.
 */
package com.brivonia.listener.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemLmsgBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
