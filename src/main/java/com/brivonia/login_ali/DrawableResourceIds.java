/*
 * Holds named int identifiers as public static final fields in one final class, so other code can
 * refer to each value by name. All but one are set inline with a literal, while ic_talk_ind is set
 * in a static initializer, which changes how the compiler treats that one field.
 */
package com.brivonia.login_ali;

public final class DrawableResourceIds {
    /**
     * Fields initialized inline with a literal are compile-time constants: the compiler copies the
     * value into every class that reads it, so changing a number here takes effect elsewhere only
     * once those reading classes are recompiled as well.
     */
    public static final int btn_wechat_login = 2131755008;
    public static final int face_delete = 2131755009;
    public static final int ic_add = 2131755010;
    public static final int ic_arrow_back_white = 2131755012;
    public static final int ic_arrow_msg = 2131755017;
    public static final int ic_arrow_right = 2131755019;
    public static final int ic_arrow_up_white = 2131755022;
    public static final int ic_back_white = 2131755024;
    public static final int ic_check_refresh = 2131755095;
    public static final int ic_chose_agree = 2131755096;
    public static final int ic_chose_agree_no = 2131755097;
    public static final int ic_close_black = 2131755098;
    public static final int ic_close_check = 2131755099;
    public static final int ic_close_dialog = 2131755100;
    public static final int ic_close_gray = 2131755101;
    public static final int ic_close_input = 2131755102;
    public static final int ic_close_userinfo = 2131755104;
    public static final int ic_close_white = 2131755105;
    public static final int ic_comment_close = 2131755106;
    public static final int ic_comment_photo = 2131755107;
    public static final int ic_commit_header = 2131755108;
    public static final int ic_couse_time_chose = 2131755111;
    public static final int ic_couse_time_chose_false = 2131755112;
    public static final int ic_couse_time_default = 2131755113;
    public static final int ic_del = 2131755114;
    public static final int ic_email_login = 2131755121;
    public static final int ic_live_setting = 2131755128;
    public static final int ic_login_bg = 2131755129;
    public static final int ic_mine_service = 2131755134;
    public static final int ic_msg_clear = 2131755137;
    public static final int ic_permission_close = 2131755144;
    public static final int ic_placeholder = 2131755145;
    public static final int ic_placeholder_small = 2131755146;
    public static final int ic_play_black = 2131755147;
    public static final int ic_play_black_pause = 2131755148;
    public static final int ic_q_hot = 2131755165;
    public static final int ic_q_new = 2131755167;
    public static final int ic_recom_course_play_auto = 2131755171;
    public static final int ic_refresh_white = 2131755173;
    public static final int ic_service_default = 2131755174;
    public static final int ic_share = 2131755175;
    public static final int ic_share_close = 2131755176;
    public static final int ic_share_space = 2131755177;
    public static final int ic_share_wechat = 2131755178;
    public static final int ic_state_error = 2131755181;
    /**
     * A blank final with no initializer, so it is not a compile-time constant: readers fetch its
     * value at run time from this class, and it cannot be used as a switch case label the way the
     * inline fields can.
     */
    public static final int ic_talk_ind;
    public static final int ic_time_forbid = 2131755189;
    public static final int ic_update_top = 2131755191;
    public static final int ic_video_warn = 2131755198;
    public static final int ic_wechat_login = 2131755206;
    public static final int ic_wechat_share_single = 2131755207;
    public static final int icon_back_black = 2131755212;
    public static final int icon_def_avatar = 2131755213;
    public static final int icon_dialog_close = 2131755214;
    public static final int icon_tab_logo = 2131755217;
    public static final int pic_mine_share = 2131755219;
    public static final int pic_quick_login = 2131755220;

    static {
        // The only assignment of ic_talk_ind; Java requires a blank static final to be assigned
        // exactly once, and this block runs a single time, when the class is first initialized.
        ic_talk_ind = 2131755183;
    }
}
