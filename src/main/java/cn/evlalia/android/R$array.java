package cn.evlalia.android;

/**
 * Array IDs use type byte 0b; the numbering order does not follow the alphabetical field order, as
 * notification_lottery (0004) follows notification_redeem (0003).
 */
public final class R$array {
    public static final int filter_sort_main=0x7f0b0000;
    public static final int filter_sort_order=0x7f0b0001;
    public static final int notification_lottery=0x7f0b0004;
    public static final int notification_redeem=0x7f0b0003;
    public static final int rank_point_title=0x7f0b0002;
}
