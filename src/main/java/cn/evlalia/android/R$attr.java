package cn.evlalia.android;

/**
 * Attribute IDs use type byte 01, so these are custom view attributes declared by the app, not
 * platform ones.
 */
public final class R$attr {
    /**
     * Order here is alphabetical, while the IDs follow declaration order, so titleBarStyle holds
     * index 0000.
     */
    public static final int border_color=0x7f010004;
    public static final int border_width=0x7f010003;
    public static final int centered=0x7f01000e;
    public static final int corner_radius=0x7f010002;
    public static final int fillColor=0x7f010012;
    public static final int mutate_background=0x7f010005;
    public static final int oval=0x7f010006;
    public static final int pageColor=0x7f010013;
    public static final int radio=0x7f010007;
    public static final int radius=0x7f010014;
    public static final int selectedColor=0x7f01000f;
    public static final int snap=0x7f010015;
    public static final int strokeColor=0x7f010016;
    public static final int strokeWidth=0x7f010010;
    public static final int titleBarStyle=0x7f010000;
    public static final int titleBarTextStyle=0x7f010001;
    public static final int unselectedColor=0x7f010011;
    /**
     * The vpi-prefixed styles are theme attributes that page indicator views read to find their
     * default style.
     */
    public static final int vpiCirclePageIndicatorStyle=0x7f010008;
    public static final int vpiIconPageIndicatorStyle=0x7f010009;
    public static final int vpiLinePageIndicatorStyle=0x7f01000a;
    public static final int vpiTabPageIndicatorStyle=0x7f01000c;
    public static final int vpiTitlePageIndicatorStyle=0x7f01000b;
    public static final int vpiUnderlinePageIndicatorStyle=0x7f01000d;
}
