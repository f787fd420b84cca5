package cn.evlalia.android;

/**
 * Boolean IDs use type byte 0d; these hold default settings for the page indicator views.
 */
public final class R$bool {
    public static final int default_circle_indicator_centered=0x7f0d0000;
    public static final int default_circle_indicator_snap=0x7f0d0001;
    public static final int default_line_indicator_centered=0x7f0d0002;
    public static final int default_title_indicator_selected_bold=0x7f0d0003;
    public static final int default_underline_indicator_fades=0x7f0d0004;
}
