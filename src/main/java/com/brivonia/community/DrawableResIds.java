/*
 * Holds named int constants for icons and images in one place, so other code can refer to them by
 * name instead of by number. All but two are set inline. ic_q_hot and ic_q_new are declared blank
 * and are assigned in the static initializer when the class is first initialized. The class has no
 * other state and no methods.
 */
package com.brivonia.community;

public final class  DrawableResIds {
  /**
   * An inline-initialized static final int like this one is a compile-time constant, so the Java
   * compiler copies its value into every class that reads it. Changing a value here means
   * recompiling those classes too.
   */
  public static final int face_delete = 2131755009;

  public static final int ic_add = 2131755010;

  public static final int ic_answer_clear = 2131755011;

  public static final int ic_arrow_back_white = 2131755012;

  public static final int ic_arrow_qa = 2131755018;

  public static final int ic_arrow_right = 2131755019;

  public static final int ic_arrow_up_white = 2131755022;

  public static final int ic_back_white = 2131755024;

  public static final int ic_close_dialog = 2131755100;

  public static final int ic_close_gray = 2131755101;

  public static final int ic_close_input = 2131755102;

  public static final int ic_close_quetion_detail = 2131755103;

  public static final int ic_close_userinfo = 2131755104;

  public static final int ic_close_white = 2131755105;

  public static final int ic_comment_close = 2131755106;

  public static final int ic_comment_photo = 2131755107;

  public static final int ic_commit_header = 2131755108;

  public static final int ic_couse_time_chose = 2131755111;

  public static final int ic_couse_time_chose_false = 2131755112;

  public static final int ic_couse_time_default = 2131755113;

  public static final int ic_del = 2131755114;

  public static final int ic_draft_delete = 2131755116;

  public static final int ic_live_setting = 2131755128;

  public static final int ic_mine_service = 2131755134;

  public static final int ic_permission_close = 2131755144;

  public static final int ic_placeholder = 2131755145;

  public static final int ic_placeholder_small = 2131755146;

  public static final int ic_play_black = 2131755147;

  public static final int ic_play_black_pause = 2131755148;

  public static final int ic_q_cate_list = 2131755164;

  /**
   * This is a blank final assigned in the static block below, so unlike the inline fields it is
   * not a compile-time constant. Callers read it at run time, and it cannot be used as a switch
   * case label.
   */
  public static final int ic_q_hot;

  public static final int ic_q_icon = 2131755166;

  /**
   * Like ic_q_hot, this gets its value from the static block, so it cannot be used in constant
   * expressions.
   */
  public static final int ic_q_new;

  public static final int ic_q_tag = 2131755168;

  public static final int ic_qs_add = 2131755169;

  public static final int ic_qs_tip_close = 2131755170;

  public static final int ic_recom_course_play_auto = 2131755171;

  public static final int ic_recom_qa_item = 2131755172;

  public static final int ic_refresh_white = 2131755173;

  public static final int ic_service_default = 2131755174;

  public static final int ic_share = 2131755175;

  public static final int ic_share_close = 2131755176;

  public static final int ic_share_space = 2131755177;

  public static final int ic_share_wechat = 2131755178;

  public static final int ic_state_error = 2131755181;

  public static final int ic_talk_ind = 2131755183;

  public static final int ic_time_forbid = 2131755189;

  public static final int ic_topic_tick = 2131755190;

  public static final int ic_update_top = 2131755191;

  public static final int ic_video_warn = 2131755198;

  public static final int ic_wechat_share_single = 2131755207;

  public static final int icon_back_black = 2131755212;

  public static final int icon_def_avatar = 2131755213;

  public static final int icon_dialog_close = 2131755214;

  public static final int icon_tab_logo = 2131755217;

  public static final int pic_mine_share = 2131755219;

  static {
    // Both are assigned here rather than inline, yet their values still fit the numeric order of
    // their neighbours: 2131755164 for ic_q_cate_list comes before 2131755165, and 2131755166 for
    // ic_q_icon comes before 2131755167.
    ic_q_hot = 2131755165;
    ic_q_new = 2131755167;
  }
}
