/*
 * Names of analytics events, each a string constant whose value matches its name, so renaming a
 * value changes the event name that is reported. U235.startU235 passes total_icon_num to
 * JDPayBury.onEvent, tagged with the app channel; none of the other constants are used in the code
 * shown here. Events count entry points, page visits, dialog actions and hall actions in the
 * red-packet feature.
 */
package com.jd.jr.u235lib;

public class U235Bury {

    /**
     * Logged once per successful channel-based startU235, tagged as a JD, JR or JQB app launch.
     */
    public static final String total_icon_num = "total_icon_num";

    /**
     * Counts for entering the feature's functions and for getting, viewing and giving red packets.
     */
    public static final String fold_func_num = "fold_func_num";
    public static final String redPacket_func_num = "redPacket_func_num";
    public static final String redPacket_get_num = "redPacket_get_num";
    public static final String my_redPacket_num = "my_redPacket_num";
    public static final String redPacket_giveFromMe_num = "redPacket_giveFromMe_num";
    public static final String redPacket_hall_pagNum = "redPacket_hall_pagNum";
    /**
     * This pair splits the same check action into two counters by the condition each name carries.
     */
    public static final String haveXjk_checkRedPacket_num = "haveXjk_checkRedPacket_num";
    public static final String notHaveXjk_checkRedPacket_num = "notHaveXjk_checkRedPacket_num";
    /**
     * Counts for closing, typing into and opening the dialog.
     */
    public static final String close_dialog_num = "close_dialog_num";
    public static final String input_dialog_num = "input_dialog_num";
    public static final String open_dialog_num = "open_dialog_num";
    /**
     * Open and close counts, kept separately for the user's own red packets and for others.
     */
    public static final String close_redPacket_self_num = "close_redPacket_self_num";
    public static final String open_redPacket_self_num = "open_redPacket_self_num";
    public static final String close_redPacket_num = "close_redPacket_num";
    public static final String open_redPacket_num = "open_redPacket_num";
    public static final String auto_choice_dialog_num = "auto_choice_dialog_num";
    public static final String choice_dialog_num = "choice_dialog_num";
    /**
     * Reaching the detail page, split by whether a packet was obtained.
     */
    public static final String get_redPacket_to_detail_pageNum = "get_redPacket_to_detail_pageNum";
    public static final String notGet_redPacket_to_detail_pageNum = "notGet_redPacket_to_detail_pageNum";
    public static final String give_redPacket_button_num = "give_redPacket_button_num";
    public static final String give_redPacket_icon_num = "give_redPacket_icon_num";
    public static final String give_redPacket_paySDK_num = "give_redPacket_paySDK_num";
    public static final String give_redPacketPage_return_num = "give_redPacketPage_return_num";
    public static final String redPacket_funcPage_close_num = "redPacket_funcPage_close_num";
    public static final String redPacket_funcPage_return_num = "redPacket_funcPage_return_num";
    public static final String my_redPacket_in_detailPage_num = "my_redPacket_in_detailPage_num";
    public static final String dailogLink_toRedPacketDetail_pageNum = "dailogLink_toRedPacketDetail_pageNum";
    /**
     * Four counters for each mix of obtained or not and detail checked or not.
     */
    public static final String get_redPacket_check_detail_num = "get_redPacket_check_detail_num";
    public static final String get_redPacket_notCheck_detail_num = "get_redPacket_notCheck_detail_num";
    public static final String notGet_redPacket_check_detail_num = "notGet_redPacket_check_detail_num";
    public static final String notGet_redPacket_notCheck_detail_num = "notGet_redPacket_notCheck_detail_num";

    public static final String redPacket_func_introduce_pageNum = "redPacket_func_introduce_pageNum";

    /**
     * Counts for leaving the hall and the choices in its return dialog, plus the voice notices.
     */
    public static final String hall_return_num = "hall_return_num";
    public static final String hall_returnDailog_leave_num = "hall_returnDailog_leave_num";
    public static final String hall_returnDailog_stay_num = "hall_returnDailog_stay_num";
    public static final String hall_voice_change_notice_num = "hall_voice_change_notice_num";
    public static final String hall_voice_restore_num = "hall_voice_restore_num";

}
