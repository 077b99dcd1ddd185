/*
 * Gives the question screen typed access to the root LinearLayout of activity_question and to
 * eighteen views under it. These are the status bar view, the back and publish controls, the title
 * and content editors with their count labels, three RecyclerViews for pictures and tags, the
 * child-tag group, the topic label and the controls of the bottom bar. bind looks up the ids one
 * by one in a fixed order and stops at the first one that is absent. Only one missing id is
 * reported, even when several are gone. The constructor is private, so bind is the only way to get
 * an instance.
 */
package com.brivonia.community.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.community.R;

/**
 * View binding for activity_question.xml: the views its screen looks up.
 */
public final class ActivityQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final TextView tvTitleCount;

  @NonNull
  public final TextView tvTitleSample;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final RecyclerView rvPic;

  @NonNull
  public final RecyclerView rvParentTag;

  @NonNull
  public final LinearLayout groupChildTag;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final TextView tvTopic;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvAnonymous;

  @NonNull
  public final ImageView ivAddPic;

  @NonNull
  public final TextView tvSaveDraft;

  /**
   * Only bind calls the constructor, and each argument has already been checked for null.
   */
  private ActivityQuestionBinding(@NonNull LinearLayout rootView, @NonNull View viewStatusBar, @NonNull ImageView ivBack, @NonNull TextView tvPublish, @NonNull ScrollView layoutContent, @NonNull EditText etTitle, @NonNull TextView tvTitleCount, @NonNull TextView tvTitleSample, @NonNull EditText etContent, @NonNull TextView tvContentCount, @NonNull RecyclerView rvPic, @NonNull RecyclerView rvParentTag, @NonNull LinearLayout groupChildTag, @NonNull RecyclerView rvTag, @NonNull TextView tvTopic, @NonNull LinearLayout layoutBottom, @NonNull TextView tvAnonymous, @NonNull ImageView ivAddPic, @NonNull TextView tvSaveDraft) {
    this.rootView = rootView;
    this.viewStatusBar = viewStatusBar;
    this.ivBack = ivBack;
    this.tvPublish = tvPublish;
    this.layoutContent = layoutContent;
    this.etTitle = etTitle;
    this.tvTitleCount = tvTitleCount;
    this.tvTitleSample = tvTitleSample;
    this.etContent = etContent;
    this.tvContentCount = tvContentCount;
    this.rvPic = rvPic;
    this.rvParentTag = rvParentTag;
    this.groupChildTag = groupChildTag;
    this.rvTag = rvTag;
    this.tvTopic = tvTopic;
    this.layoutBottom = layoutBottom;
    this.tvAnonymous = tvAnonymous;
    this.ivAddPic = ivAddPic;
    this.tvSaveDraft = tvSaveDraft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup. After a break it is the id that failed, and the error
    // path after the block reads it.
    int id;
    // The labelled block sends every failed lookup to the single error path below, instead of
    // repeating the throw eighteen times.
    missingId: {
      id = R.id.view_status_bar;
      // findChildViewById searches the descendants of rootView. The assignment casts the result to
      // the declared type, so a view of another type fails with ClassCastException.
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView tvTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCount == null) {
        break missingId;
      }

      id = R.id.tv_title_sample;
      TextView tvTitleSample = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSample == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_content_count;
      TextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCount == null) {
        break missingId;
      }

      id = R.id.rv_pic;
      RecyclerView rvPic = ViewBindings.findChildViewById(rootView, id);
      if (rvPic == null) {
        break missingId;
      }

      id = R.id.rv_parent_tag;
      RecyclerView rvParentTag = ViewBindings.findChildViewById(rootView, id);
      if (rvParentTag == null) {
        break missingId;
      }

      // group_child_tag must be a LinearLayout in the layout for this cast to hold, even though it
      // sits between two RecyclerView lookups.
      id = R.id.group_child_tag;
      LinearLayout groupChildTag = ViewBindings.findChildViewById(rootView, id);
      if (groupChildTag == null) {
        break missingId;
      }

      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      TextView tvTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopic == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_anonymous;
      TextView tvAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymous == null) {
        break missingId;
      }

      id = R.id.iv_add_pic;
      ImageView ivAddPic = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPic == null) {
        break missingId;
      }

      id = R.id.tv_save_draft;
      TextView tvSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveDraft == null) {
        break missingId;
      }

      // All eighteen views have been found. The arguments follow the constructor's order, and
      // rootView must be the layout's LinearLayout root for the cast to hold.
      return new ActivityQuestionBinding((LinearLayout) rootView, viewStatusBar, ivBack, tvPublish, layoutContent, etTitle, tvTitleCount, tvTitleSample, etContent, tvContentCount, rvPic, rvParentTag, groupChildTag, rvTag, tvTopic, layoutBottom, tvAnonymous, ivAddPic, tvSaveDraft);
    }
    // Example: if only tv_topic is absent, the lookups up to rv_tag succeed and the break leaves
    // id at R.id.tv_topic. The message then ends with the full resource name of tv_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
