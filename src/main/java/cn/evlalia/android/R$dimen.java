package cn.evlalia.android;

/**
 * Dimension IDs use type byte 07; the values resolve to pixel sizes per device density at runtime.
 */
public final class R$dimen {
    /**
     * The _action_bar dimensions are numbered 0002 to 0005 in a different order from their
     * listing, so look up by name, not position.
     */
    public static final int _action_bar_margin_bottom=0x7f070005;
    public static final int _action_bar_menu_item_padding_drawable=0x7f070004;
    public static final int _action_bar_menu_item_padding_left=0x7f070002;
    public static final int _action_bar_menu_item_padding_top=0x7f070003;
    public static final int _sectioned_list_view_scroll_slop=0x7f070012;
    public static final int action_bar_height=0x7f070006;
    public static final int activity_horizontal_margin=0x7f070000;
    public static final int activity_vertical_margin=0x7f070001;
    public static final int cigarette_detail_item_padding=0x7f070011;
    public static final int cigarette_detail_padding=0x7f070010;
    public static final int default_circle_indicator_radius=0x7f07001e;
    public static final int default_circle_indicator_stroke_width=0x7f07001f;
    public static final int default_line_indicator_gap_width=0x7f070021;
    public static final int default_line_indicator_line_width=0x7f070020;
    public static final int default_line_indicator_stroke_width=0x7f070022;
    public static final int default_title_indicator_clip_padding=0x7f070023;
    public static final int default_title_indicator_footer_indicator_height=0x7f070025;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f070026;
    public static final int default_title_indicator_footer_line_height=0x7f070024;
    public static final int default_title_indicator_footer_padding=0x7f070027;
    public static final int default_title_indicator_text_size=0x7f070028;
    public static final int default_title_indicator_title_padding=0x7f070029;
    public static final int default_title_indicator_top_padding=0x7f07002a;
    public static final int dialog_content_marginBottom=0x7f070018;
    public static final int dialog_content_marginLeft=0x7f070019;
    public static final int dialog_marginBottom=0x7f070016;
    public static final int dialog_marginLeft=0x7f070017;
    public static final int famous_cigarettes_tabs_indicator_width=0x7f070014;
    public static final int famous_cigarettes_tabs_width=0x7f070013;
    public static final int filter_catalog_margin=0x7f07000c;
    public static final int filter_catalog_max_text_size=0x7f07000d;
    public static final int filter_catalog_width=0x7f07000b;
    public static final int filter_height=0x7f07000a;
    public static final int filter_mg_selector_child_height=0x7f07000f;
    public static final int filter_mg_selector_height=0x7f07000e;
    public static final int half_padding=0x7f07001b;
    /**
     * main_tab_diff and main_tab_diff_neg are separate entries; the runtime does not derive a
     * negative value from the positive one.
     */
    public static final int main_tab_diff=0x7f070008;
    public static final int main_tab_diff_neg=0x7f070009;
    public static final int pull_to_refresh_header_height=0x7f070007;
    public static final int range_seekbar_text_size=0x7f070015;
    /**
     * The spelling scaner is the declared resource name and must be used as written.
     */
    public static final int scaner_frame_padding=0x7f07001d;
    public static final int scaner_line_height=0x7f07001c;
    public static final int standard_padding=0x7f07001a;
}
