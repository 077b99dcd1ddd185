/*
 * Gives the draft list screen its root FrameLayout and the RecyclerView found under rv_draft. bind
 * looks up that one id and builds the binding. If the view is absent, bind leaves the labelled
 * block and throws with the resource name of rv_draft.
 */
package com.brivonia.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.community.R;

/**
 * View binding for activity_draft.xml: the views its screen looks up.
 */
public final class ActivityDraftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvDraft;

  private ActivityDraftBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvDraft) {
    this.rootView = rootView;
    this.rvDraft = rvDraft;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivityDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_draft;
      RecyclerView rvDraft = ViewBindings.findChildViewById(rootView, id);
      if (rvDraft == null) {
        break missingId;
      }

      // The cast assumes that the root of activity_draft is a FrameLayout.
      return new ActivityDraftBinding((FrameLayout) rootView, rvDraft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
