package cn.evlalia.android;

/**
 * Color IDs use type byte 06; entries from 0x7f060027 upward sit after the plain colors in
 * numbering, which fits color state lists, but the files themselves decide that.
 */
public final class R$color {
    /**
     * A leading underscore is part of the resource name as declared and must be kept when
     * referencing it.
     */
    public static final int _action_bar_black=0x7f060009;
    public static final int _action_bar_orange=0x7f06000a;
    public static final int bg_famous_cigarette_tab=0x7f060003;
    public static final int bg_filter_1=0x7f060005;
    public static final int bg_filter_2=0x7f060006;
    /**
     * bg_filter_main takes 0027 although it sorts near the other bg entries, so adjacent fields
     * need not have adjacent IDs.
     */
    public static final int bg_filter_main=0x7f060027;
    public static final int bg_general=0x7f060000;
    public static final int bg_pull_down_normal=0x7f060001;
    public static final int bg_pull_down_pressed=0x7f060002;
    public static final int contents_text=0x7f06000b;
    public static final int default_circle_indicator_fill_color=0x7f06001e;
    public static final int default_circle_indicator_page_color=0x7f06001f;
    public static final int default_circle_indicator_stroke_color=0x7f060020;
    public static final int default_line_indicator_selected_color=0x7f060021;
    public static final int default_line_indicator_unselected_color=0x7f060022;
    public static final int default_title_indicator_footer_color=0x7f060023;
    public static final int default_title_indicator_selected_color=0x7f060024;
    public static final int default_title_indicator_text_color=0x7f060025;
    public static final int default_underline_indicator_selected_color=0x7f060026;
    public static final int divider_general=0x7f060007;
    public static final int divider_pull_down=0x7f060004;
    public static final int encode_view=0x7f06000c;
    public static final int possible_result_points=0x7f06000d;
    public static final int result_minor_text=0x7f06000e;
    public static final int result_points=0x7f06000f;
    public static final int result_text=0x7f060010;
    public static final int result_view=0x7f060011;
    public static final int status_text=0x7f060012;
    public static final int tab_main=0x7f060028;
    public static final int text_brand=0x7f060029;
    public static final int text_btn_general=0x7f06002a;
    public static final int text_dialog_drop_down=0x7f06002b;
    public static final int text_filter_radio=0x7f06002c;
    public static final int text_filter_selector=0x7f06002d;
    public static final int text_radio_store=0x7f06002e;
    public static final int text_red=0x7f060008;
    public static final int text_tab_store=0x7f06002f;
    public static final int transparent=0x7f060013;
    public static final int viewfinder_laser=0x7f060014;
    public static final int viewfinder_mask=0x7f060015;
    /**
     * The vpi__ names use a double underscore and belong to the page indicator resources; their
     * IDs run 0016 to 001d in an order unlike the field order.
     */
    public static final int vpi__background_holo_dark=0x7f060016;
    public static final int vpi__background_holo_light=0x7f060017;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f06001a;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f06001b;
    public static final int vpi__bright_foreground_holo_dark=0x7f060018;
    public static final int vpi__bright_foreground_holo_light=0x7f060019;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f06001c;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f06001d;
    public static final int vpi__dark_theme=0x7f060030;
    public static final int vpi__light_theme=0x7f060031;
}
