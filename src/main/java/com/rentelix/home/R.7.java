package com.rentelix.home;

/**
 * Generated resource-identifier class: integer identifiers for the string and style resources.
 */
public final class R {

    public static final class style {
        public static final int AppBaseTheme=0x7f0d0025;

        public static final int CustomDialog=0x7f0d001c;

        public static final int CustomDialogStyle=0x7f0d001d;

        public static final int CustomProgressDialog=0x7f0d000c;

        public static final int DialogWindowAnim=0x7f0d000b;

        public static final int FullScreenTheme=0x7f0d000e;

        public static final int NoTitleTheme=0x7f0d000d;

        public static final int PopupAnimation=0x7f0d0020;

        public static final int PopupAnimation1=0x7f0d0021;

        public static final int RcDialog=0x7f0d0001;

        public static final int RcTheme=0x7f0d0000;

        public static final int RcTheme_ActionBar=0x7f0d0002;

        public static final int RcTheme_ActionBar_Back=0x7f0d0006;

        public static final int RcTheme_ActionBar_Button=0x7f0d0003;

        public static final int RcTheme_ActionBar_Logo=0x7f0d0005;

        public static final int RcTheme_ActionBar_Title=0x7f0d0004;

        public static final int RcTheme_Setting=0x7f0d0007;

        public static final int RcTheme_Setting_HighLight=0x7f0d0009;

        public static final int RcTheme_Setting_Submit=0x7f0d0008;

        public static final int RcTheme_Toolbar=0x7f0d000a;

        public static final int SplashTheme=0x7f0d0010;

        public static final int Theme_Dialog_Alert=0x7f0d0022;

        public static final int Style_ActionBarTabTextStyle=0x7f0d0024;

        public static final int anim_popup_dir=0x7f0d0012;

        public static final int car_bottom=0x7f0d001a;

        public static final int customProgressBar=0x7f0d0023;

        public static final int forum_bottom=0x7f0d0018;

        public static final int hi_bottom=0x7f0d0019;

        public static final int home_bottom=0x7f0d0017;

        public static final int myProgressBarStyleLarge=0x7f0d000f;

        public static final int mypage_bottom=0x7f0d001b;

        public static final int mystyle=0x7f0d001e;

        public static final int mytopstyle=0x7f0d001f;

        public static final int noAnimation=0x7f0d0011;

        public static final int xgj_address_bottom=0x7f0d0015;

        public static final int xgj_home_bottom=0x7f0d0013;

        public static final int xgj_mypage_bottom=0x7f0d0016;

        public static final int xgj_order_bottom=0x7f0d0014;
    }

    public static final class string {
        public static final int about=0x7f0600a8;

        public static final int alter_dialog_cancel=0x7f06006e;

        public static final int alter_dialog_confirm=0x7f06006d;

        public static final int app_name=0x7f06007c;

        public static final int app_tip=0x7f0600b5;

        public static final int bind_address=0x7f06008c;

        public static final int buy_shop_credit=0x7f06008e;

        public static final int car=0x7f0600a6;

        public static final int china_send_tips=0x7f0600de;

        public static final int coin_item=0x7f060090;

        public static final int connect_auto_fail=0x7f060064;

        public static final int connect_auto_reconnect=0x7f060062;

        public static final int connect_auto_success=0x7f060063;

        public static final int conntect_state_prompt_auth_unavailable=0x7f060061;

        public static final int conntect_state_prompt_disconnect=0x7f06005c;

        public static final int conntect_state_prompt_network_unavailable=0x7f06005f;

        public static final int conntect_state_prompt_other_device_login=0x7f06005d;

        public static final int conntect_state_prompt_service_unavailable=0x7f060060;

        public static final int conntect_state_prompt_unknow_error=0x7f06005e;

        public static final int content_description=0x7f060014;

        public static final int converastion_list_notify_load_data=0x7f06004f;

        public static final int conversation_list_action_bar_title=0x7f060019;

        public static final int conversation_list_set_top=0x7f060051;

        public static final int conversation_list_set_top_cancel=0x7f060050;

        public static final int conversation_setting_clear_messages=0x7f060033;

        public static final int conversation_setting_discussion_exit=0x7f060034;

        public static final int conversation_setting_discussion_exit_failure=0x7f060035;

        public static final int conversation_setting_exit_prompt=0x7f060037;

        public static final int conversation_setting_get_info_failure=0x7f060036;

        public static final int conversation_setting_history_message=0x7f060032;

        public static final int conversation_setting_istop=0x7f06002f;

        public static final int conversation_setting_notify=0x7f060030;

        public static final int conversation_setting_set_bg=0x7f060031;

        public static final int conversation_setting_title=0x7f06002e;

        public static final int credit_item=0x7f06008f;

        public static final int ct_play=0x7f06009f;

        public static final int cube_ptr_hours_ago=0x7f060008;

        public static final int cube_ptr_last_update=0x7f060005;

        public static final int cube_ptr_minutes_ago=0x7f060007;

        public static final int cube_ptr_pull_down=0x7f060000;

        public static final int cube_ptr_pull_down_to_refresh=0x7f060001;

        public static final int cube_ptr_refresh_complete=0x7f060004;

        public static final int cube_ptr_refreshing=0x7f060003;

        public static final int cube_ptr_release_to_refresh=0x7f060002;

        public static final int cube_ptr_seconds_ago=0x7f060006;

        public static final int default_discussion_name=0x7f060044;

        public static final int default_name=0x7f06006c;

        public static final int dialog_converastion_cope_message=0x7f06004c;

        public static final int dialog_converastion_delete_message=0x7f06004d;

        public static final int dialog_converastion_istop=0x7f06004a;

        public static final int dialog_converastion_istop_cancel=0x7f06004b;

        public static final int dialog_converastion_remove=0x7f06004e;

        public static final int dialog_converastion_title=0x7f060049;

        public static final int discussion_create_failure=0x7f060041;

        public static final int discussion_create_loading_title=0x7f060042;

        public static final int discussion_remove_member_failure=0x7f060043;

        public static final int empty_shopping=0x7f0600ad;

        public static final int errands=0x7f0600aa;

        public static final int errcode_cancel=0x7f0600b0;

        public static final int errcode_deny=0x7f0600b1;

        public static final int errcode_success=0x7f0600af;

        public static final int errcode_unknown=0x7f0600b2;

        public static final int error_json_req=0x7f0600dc;

        public static final int error_req=0x7f0600db;

        public static final int exchange=0x7f060091;

        public static final int forget_pwd=0x7f060086;

        public static final int forum=0x7f06007f;

        public static final int friend_list_multi_choice_comfirt_btn=0x7f060053;

        public static final int friend_list_multi_choice_title=0x7f060054;

        public static final int friend_multi_choice_people_max_prompt=0x7f060057;

        public static final int goods_deatil=0x7f060092;

        public static final int gotocar_txt=0x7f0600da;

        public static final int group_buy=0x7f06009e;

        public static final int group_submit_order=0x7f0600a2;

        public static final int home_change_addr=0x7f0600c9;

        public static final int home_data_error=0x7f0600b9;

        public static final int home_group=0x7f0600e0;

        public static final int home_group_add_tips=0x7f0600e7;

        public static final int home_group_cancelorder=0x7f0600e9;

        public static final int home_group_nearby=0x7f0600e4;

        public static final int home_group_no_data=0x7f0600e5;

        public static final int home_group_no_mydata=0x7f0600e6;

        public static final int home_group_submit_addr=0x7f0600e3;

        public static final int home_group_suborder=0x7f0600e8;

        public static final int home_my_group_detail=0x7f0600e2;

        public static final int home_my_group_list=0x7f0600e1;

        public static final int home_no_activity=0x7f0600c0;

        public static final int home_no_activity_join=0x7f0600c4;

        public static final int home_no_address=0x7f0600bf;

        public static final int home_no_coin_list=0x7f0600c6;

        public static final int home_no_coupon=0x7f0600c3;

        public static final int home_no_credit_list=0x7f0600c5;

        public static final int home_no_creditgoods=0x7f0600c2;

        public static final int home_no_goods=0x7f0600bc;

        public static final int home_no_message=0x7f0600ba;

        public static final int home_no_order=0x7f0600c7;

        public static final int home_no_searchgoods=0x7f0600be;

        public static final int home_no_shop=0x7f0600bd;

        public static final int home_no_webview=0x7f0600c1;

        public static final int home_pay_tips=0x7f0600ca;

        public static final int home_qq_no=0x7f0600b7;

        public static final int home_reqdata_error=0x7f0600bb;

        public static final int home_txt_change_default_addr=0x7f0600c8;

        public static final int home_txt_loading=0x7f0600b8;

        public static final int home_wx_no=0x7f0600b6;

        public static final int hot_goods=0x7f0600ac;

        public static final int image_desc=0x7f0600d9;

        public static final int image_out_of_memeroy=0x7f060021;

        public static final int join=0x7f060096;

        public static final int join_list=0x7f060097;

        public static final int lastUpdateTime=0x7f0600cd;

        public static final int launch_from_wx=0x7f0600b3;

        public static final int leifeng=0x7f060095;

        public static final int list_converastion_emtpy_prompt=0x7f060048;

        public static final int load_full=0x7f0600ce;

        public static final int loading=0x7f060018;

        public static final int login=0x7f060081;

        public static final int message_image_send_fail=0x7f06002d;

        public static final int message_type_draft_content=0x7f06002b;

        public static final int message_type_image_content=0x7f060026;

        public static final int message_type_image_text_content=0x7f060029;

        public static final int message_type_location_content=0x7f06002a;

        public static final int message_type_video_content=0x7f060028;

        public static final int message_type_voice_content=0x7f060027;

        public static final int more=0x7f0600cf;

        public static final int my_coupon=0x7f0600ab;

        public static final int mypage=0x7f06007d;

        public static final int new_message_more=0x7f06006a;

        public static final int no_data=0x7f060012;

        public static final int no_service=0x7f0600ae;

        public static final int notification_custom_service=0x7f060069;

        public static final int notification_message_discussion_add=0x7f060071;

        public static final int notification_message_discussion_added=0x7f060070;

        public static final int notification_message_discussion_exit=0x7f060072;

        public static final int notification_message_discussion_is_open_invite=0x7f060075;

        public static final int notification_message_discussion_removed=0x7f060073;

        public static final int notification_message_discussion_rename=0x7f06006f;

        public static final int notification_message_discussion_who_removed=0x7f060074;

        public static final int notification_new_message=0x7f060065;

        public static final int notification_new_message_mang_p=0x7f060067;

        public static final int notification_new_message_one_p=0x7f060066;

        public static final int notification_new_message_one_p_one=0x7f060068;

        public static final int p2refresh_doing_end_refresh=0x7f0600d7;

        public static final int p2refresh_doing_head_refresh=0x7f0600d6;

        public static final int p2refresh_end_click_load_more=0x7f0600d2;

        public static final int p2refresh_end_load_more=0x7f0600d1;

        public static final int p2refresh_head_load_more=0x7f0600d0;

        public static final int p2refresh_pull_end_complete=0x7f0600d5;

        public static final int p2refresh_pull_to_refresh=0x7f0600d4;

        public static final int p2refresh_refresh_lasttime=0x7f0600d8;

        public static final int p2refresh_release_refresh=0x7f0600d3;

        public static final int pay_result_callback_msg=0x7f0600b4;

        public static final int phone_bind=0x7f060083;

        public static final int phone_bindnewphone=0x7f060085;

        public static final int phone_delbindphone=0x7f060084;

        public static final int phone_login=0x7f060080;

        public static final int phone_reg=0x7f060082;

        public static final int pull_to_refresh=0x7f0600cb;

        public static final int pull_to_refresh_footer_pull_label=0x7f06000f;

        public static final int pull_to_refresh_footer_refreshing_label=0x7f060011;

        public static final int pull_to_refresh_footer_release_label=0x7f060010;

        public static final int pull_to_refresh_from_bottom_pull_label=0x7f06000c;

        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f06000e;

        public static final int pull_to_refresh_from_bottom_release_label=0x7f06000d;

        public static final int pull_to_refresh_pull_label=0x7f060009;

        public static final int pull_to_refresh_refreshing_label=0x7f06000b;

        public static final int pull_to_refresh_release_label=0x7f06000a;

        public static final int rank=0x7f060098;

        public static final int rc_conversation_setting_add_discussion_member_failure=0x7f06003f;

        public static final int rc_conversation_setting_clear_messages_prompt=0x7f060038;

        public static final int rc_conversation_setting_discussion_name=0x7f060039;

        public static final int rc_conversation_setting_discussion_open_invite=0x7f06003a;

        public static final int rc_conversation_setting_exit_discussion_failure=0x7f06003d;

        public static final int rc_conversation_setting_new_message_receive=0x7f06003b;

        public static final int rc_conversation_setting_remove_discussion_member_failure=0x7f06003e;

        public static final int rc_conversation_setting_update_discussion_name=0x7f06003c;

        public static final int rc_conversation_setting_update_discussion_name_failure=0x7f060040;

        public static final int rc_create_chatroom_fail=0x7f060046;

        public static final int rc_create_chatroom_notice=0x7f060045;

        public static final int rc_default_discussion_name=0x7f060079;

        public static final int rc_default_group_name=0x7f060078;

        public static final int rc_group_conversation_list_name=0x7f060052;

        public static final int rc_image_load_fail=0x7f060058;

        public static final int rc_location_fail=0x7f060077;

        public static final int rc_location_handler=0x7f060076;

        public static final int rc_public_data_process=0x7f06006b;

        public static final int rc_rejected_by_blacklist_prompt=0x7f06007a;

        public static final int rc_rejected_by_blacklist_voice_prompt=0x7f06007b;

        public static final int re_start_app=0x7f06001a;

        public static final int release_to_refresh=0x7f0600cc;

        public static final int reward_home=0x7f060094;

        public static final int rich_icon_image_txt=0x7f06001b;

        public static final int rich_icon_location_txt=0x7f06001d;

        public static final int rich_icon_phone_txt=0x7f06001e;

        public static final int rich_icon_take_photo_txt=0x7f06001c;

        public static final int scan_text=0x7f0600dd;

        public static final int sel_space=0x7f06008b;

        public static final int setting=0x7f0600a7;

        public static final int shop_credit=0x7f06008d;

        public static final int show_download_image_loading=0x7f060056;

        public static final int show_download_image_title=0x7f060055;

        public static final int show_image_comfirm=0x7f060020;

        public static final int show_image_download_failure=0x7f060025;

        public static final int show_image_reselect=0x7f06001f;

        public static final int show_image_save=0x7f060022;

        public static final int show_image_save_failure=0x7f060024;

        public static final int show_image_save_success=0x7f060023;

        public static final int sign=0x7f06007e;

        public static final int sys_resource_dir=0x7f060013;

        public static final int tag_id=0x7f06002c;

        public static final int things=0x7f060099;

        public static final int update_baseinfo=0x7f06008a;

        public static final int update_invite=0x7f060089;

        public static final int update_nickname=0x7f060088;

        public static final int update_pwd=0x7f060087;

        public static final int use_coupon=0x7f0600a9;

        public static final int view_message_bar_send=0x7f060015;

        public static final int view_message_bar_voice_speak=0x7f060016;

        public static final int view_message_bar_voice_speak_end=0x7f060017;

        public static final int viewpager_indicator=0x7f060093;

        public static final int voice_dialog_cancel_send=0x7f06005a;

        public static final int voice_dialog_collect=0x7f060059;

        public static final int voice_dialog_time_short=0x7f06005b;

        public static final int voice_length=0x7f060047;

        public static final int xgj_add_address=0x7f0600a3;

        public static final int xgj_address=0x7f06009d;

        public static final int xgj_home=0x7f06009a;

        public static final int xgj_loc=0x7f0600a5;

        public static final int xgj_order=0x7f06009b;

        public static final int xgj_order_detail=0x7f0600a4;

        public static final int xgj_pay_order=0x7f0600a1;

        public static final int xgj_send_tips=0x7f0600df;

        public static final int xgj_shop=0x7f06009c;

        public static final int xgj_submit_order=0x7f0600a0;
    }
}
