package cn.evlalia.android;

/**
 * Drawable IDs use type byte 02 and here run contiguously from 0000 to 00a3, one per drawable, in
 * the same order as the fields.
 */
public final class R$drawable {
    /**
     * The contiguous numbering means any drawable added or removed renumbers every later entry,
     * which is one reason these numbers must never be stored.
     */
    public static final int arrow_select=0x7f020000;
    public static final int bg_barcode_failed=0x7f020001;
    public static final int bg_barcode_passed=0x7f020002;
    public static final int bg_barcode_unknown=0x7f020003;
    public static final int bg_calendar=0x7f020004;
    public static final int bg_calendar_checked=0x7f020005;
    public static final int bg_calendar_normal=0x7f020006;
    public static final int bg_calendar_today=0x7f020007;
    public static final int bg_cigarette_default=0x7f020008;
    public static final int bg_cigarette_detail_bottom=0x7f020009;
    public static final int bg_comment_level=0x7f02000a;
    public static final int bg_filter=0x7f02000b;
    public static final int bg_filter_main=0x7f02000c;
    public static final int bg_input_filter=0x7f02000d;
    public static final int bg_main_tab_center=0x7f02000e;
    public static final int bg_main_tab_normal=0x7f02000f;
    public static final int bg_personal_center_area=0x7f020010;
    public static final int bg_pull_down=0x7f020011;
    public static final int bg_qr_result=0x7f020012;
    public static final int bg_rank=0x7f020013;
    public static final int bg_search=0x7f020014;
    public static final int bg_seek_bar=0x7f020015;
    public static final int bg_seekbar_selected=0x7f020016;
    public static final int bg_seekbar_unselected=0x7f020017;
    public static final int bg_store_confirm_number=0x7f020018;
    public static final int bg_store_confirm_number_selected=0x7f020019;
    public static final int bg_store_confirm_number_white=0x7f02001a;
    public static final int bg_store_history_green=0x7f02001b;
    public static final int bg_store_history_grey=0x7f02001c;
    public static final int bg_store_history_red=0x7f02001d;
    public static final int bg_thirdary_tab=0x7f02001e;
    public static final int bg_toast=0x7f02001f;
    public static final int bkg_title_press=0x7f020020;
    public static final int bkg_title_pressed=0x7f020021;
    /**
     * The bpush_ drawables are resources used by the Baidu push library bundled into the app.
     */
    public static final int bpush_gray_logo=0x7f020022;
    public static final int bpush_list_item_bg=0x7f020023;
    public static final int bpush_message_prompt=0x7f020024;
    public static final int bpush_return_btn=0x7f020025;
    public static final int bpush_top_bg=0x7f020026;
    public static final int btn_add=0x7f020027;
    public static final int btn_back=0x7f020028;
    public static final int btn_barcode_scanner=0x7f020029;
    public static final int btn_barcode_scanner_minor=0x7f02002a;
    public static final int btn_barcode_scanner_pressed=0x7f02002b;
    public static final int btn_del=0x7f02002c;
    public static final int btn_filter_left=0x7f02002d;
    public static final int btn_filter_left_normal=0x7f02002e;
    public static final int btn_filter_left_pressed=0x7f02002f;
    public static final int btn_filter_right=0x7f020030;
    public static final int btn_filter_right_normal=0x7f020031;
    public static final int btn_filter_right_pressed=0x7f020032;
    /**
     * Names without a state suffix, such as btn_general, sit beside their _normal, _pressed or
     * _disabled variants, a grouping that suggests a state selector, though the drawable files
     * define it.
     */
    public static final int btn_general=0x7f020033;
    public static final int btn_general_disabled=0x7f020034;
    public static final int btn_general_normal=0x7f020035;
    public static final int btn_input_filter_cancel=0x7f020036;
    public static final int btn_minor=0x7f020037;
    public static final int btn_minor_normal=0x7f020038;
    public static final int btn_minor_pressed=0x7f020039;
    public static final int btn_more=0x7f02003a;
    public static final int btn_personal_center_area=0x7f02003b;
    public static final int btn_store=0x7f02003c;
    public static final int btn_store_normal=0x7f02003d;
    public static final int btn_store_pressed=0x7f02003e;
    public static final int divider_general_paded=0x7f02003f;
    public static final int divider_login=0x7f020040;
    public static final int drop_down_brown=0x7f020041;
    public static final int drop_down_yellow=0x7f020042;
    public static final int drop_up_brown=0x7f020043;
    public static final int drop_up_yellow=0x7f020044;
    public static final int filter_drop_down=0x7f020045;
    public static final int filter_drop_up=0x7f020046;
    public static final int filter_filter=0x7f020047;
    public static final int filter_indicator=0x7f020048;
    public static final int filter_off=0x7f020049;
    public static final int filter_on=0x7f02004a;
    public static final int ic_add=0x7f02004b;
    public static final int ic_arrow_right_grey=0x7f02004c;
    public static final int ic_arrow_right_orange=0x7f02004d;
    public static final int ic_arrow_right_red=0x7f02004e;
    public static final int ic_avatar_default=0x7f02004f;
    public static final int ic_banner_default=0x7f020050;
    public static final int ic_barcode_failed=0x7f020051;
    public static final int ic_barcode_passed=0x7f020052;
    public static final int ic_barcode_unknown=0x7f020053;
    public static final int ic_calendar_checked=0x7f020054;
    public static final int ic_default_cigarette=0x7f020055;
    public static final int ic_famous_cigarette_scroller=0x7f020056;
    public static final int ic_help=0x7f020057;
    public static final int ic_login_circle=0x7f020058;
    public static final int ic_login_password=0x7f020059;
    public static final int ic_login_qq=0x7f02005a;
    public static final int ic_login_username=0x7f02005b;
    public static final int ic_login_wechat=0x7f02005c;
    public static final int ic_login_weibo=0x7f02005d;
    public static final int ic_notification=0x7f02005e;
    public static final int ic_number_add=0x7f02005f;
    public static final int ic_number_minus=0x7f020060;
    public static final int ic_preview_corner=0x7f020061;
    public static final int ic_push=0x7f020062;
    public static final int ic_push_off=0x7f020063;
    public static final int ic_push_on=0x7f020064;
    public static final int ic_search_et=0x7f020065;
    public static final int ic_seekbar_thumb=0x7f020066;
    public static final int ic_share_sns=0x7f020067;
    /**
     * Each tab icon comes in plain, clickable and pressed forms; the user tab adds a msg set of
     * the same three forms.
     */
    public static final int ic_tab_cigarette=0x7f020068;
    public static final int ic_tab_cigarette_clickable=0x7f020069;
    public static final int ic_tab_cigarette_pressed=0x7f02006a;
    public static final int ic_tab_history=0x7f02006b;
    public static final int ic_tab_history_clickable=0x7f02006c;
    public static final int ic_tab_history_pressed=0x7f02006d;
    public static final int ic_tab_scan=0x7f02006e;
    public static final int ic_tab_scan_clickable=0x7f02006f;
    public static final int ic_tab_scan_pressed=0x7f020070;
    public static final int ic_tab_store=0x7f020071;
    public static final int ic_tab_store_clickable=0x7f020072;
    public static final int ic_tab_store_pressed=0x7f020073;
    public static final int ic_tab_user=0x7f020074;
    public static final int ic_tab_user_clickable=0x7f020075;
    public static final int ic_tab_user_msg=0x7f020076;
    public static final int ic_tab_user_msg_clickable=0x7f020077;
    public static final int ic_tab_user_msg_pressed=0x7f020078;
    public static final int ic_tab_user_pressed=0x7f020079;
    /**
     * icon is a bare generic name; referencing it by field keeps lookups correct even if the
     * numbering shifts.
     */
    public static final int icon=0x7f02007a;
    public static final int indicator_famous_cigerette_tab=0x7f02007b;
    public static final int indicator_filter_down=0x7f02007c;
    public static final int indicator_hotspot_section_divider=0x7f02007d;
    public static final int indicator_hotspot_title=0x7f02007e;
    public static final int indicator_selected=0x7f02007f;
    public static final int indicator_unselected=0x7f020080;
    public static final int search=0x7f020081;
    public static final int simple_notification_icon=0x7f020082;
    public static final int splash=0x7f020083;
    public static final int test=0x7f020084;
    /**
     * The umeng_ drawables belong to the Umeng update SDK; they are looked up by name, so renaming
     * them breaks those lookups.
     */
    public static final int umeng_common_gradient_green=0x7f020085;
    public static final int umeng_common_gradient_orange=0x7f020086;
    public static final int umeng_common_gradient_red=0x7f020087;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020088;
    public static final int umeng_update_btn_check_off_holo_light=0x7f020089;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02008a;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02008b;
    public static final int umeng_update_btn_check_on_holo_light=0x7f02008c;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02008d;
    public static final int umeng_update_button_cancel_bg_focused=0x7f02008e;
    public static final int umeng_update_button_cancel_bg_normal=0x7f02008f;
    public static final int umeng_update_button_cancel_bg_selector=0x7f020090;
    public static final int umeng_update_button_cancel_bg_tap=0x7f020091;
    public static final int umeng_update_button_check_selector=0x7f020092;
    public static final int umeng_update_button_close_bg_selector=0x7f020093;
    public static final int umeng_update_button_ok_bg_focused=0x7f020094;
    public static final int umeng_update_button_ok_bg_normal=0x7f020095;
    public static final int umeng_update_button_ok_bg_selector=0x7f020096;
    public static final int umeng_update_button_ok_bg_tap=0x7f020097;
    public static final int umeng_update_close_bg_normal=0x7f020098;
    public static final int umeng_update_close_bg_tap=0x7f020099;
    public static final int umeng_update_dialog_bg=0x7f02009a;
    public static final int umeng_update_title_bg=0x7f02009b;
    public static final int umeng_update_wifi_disable=0x7f02009c;
    /**
     * The vpi__tab entries cover the tab indicator for selected and unselected states, each plain,
     * focused and pressed.
     */
    public static final int vpi__tab_indicator=0x7f02009d;
    public static final int vpi__tab_selected_focused_holo=0x7f02009e;
    public static final int vpi__tab_selected_holo=0x7f02009f;
    public static final int vpi__tab_selected_pressed_holo=0x7f0200a0;
    public static final int vpi__tab_unselected_focused_holo=0x7f0200a1;
    public static final int vpi__tab_unselected_holo=0x7f0200a2;
    public static final int vpi__tab_unselected_pressed_holo=0x7f0200a3;
}
