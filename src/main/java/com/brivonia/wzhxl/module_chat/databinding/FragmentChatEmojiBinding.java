/*
 * Gives typed access to three views inside a LinearLayout root. bind searches for them by id in
 * order, stops at the first one missing and throws with that id's resource name. Otherwise it
 * builds an instance whose final fields never change, and getRoot hands back the same root bind
 * was given.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.brivonia.wzhxl.module_chat.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * View binding for fragment_chat_emoji: the emoji panel: its pages, their dots and the category bar.
 */
public final class FragmentChatEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChatEmojiBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager, @NonNull DotsIndicator dotsIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.dotsIndicator = dotsIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatEmojiBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so on a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      // The cast to DotsIndicator happens on this assignment, so a differently typed view with
      // this id throws ClassCastException.
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after all three children are found.
      return new FragmentChatEmojiBinding((LinearLayout) rootView, viewPager, dotsIndicator, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
