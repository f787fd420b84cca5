package cn.evlalia.android;

/**
 * Each constant is an Android resource ID in the 0x7f package space; the third byte (here 04)
 * marks the animation type, and the low bits index entries within it.
 */
public final class R$anim {
    /**
     * Values are fixed at build time and may shift whenever the resource set changes, so never
     * persist or hard-code these numbers.
     */
    public static final int fade_in=0x7f040000;
    public static final int fade_out=0x7f040001;
    public static final int hold_still=0x7f040002;
    public static final int pophidden_anim=0x7f040003;
    public static final int popshow_anim=0x7f040004;
    public static final int popup_in=0x7f040005;
    public static final int popup_out=0x7f040006;
    public static final int rotate_in_left=0x7f040007;
    public static final int rotate_in_right=0x7f040008;
    public static final int rotate_out_left=0x7f040009;
    public static final int rotate_out_right=0x7f04000a;
    public static final int slide_in_bottom=0x7f04000b;
    public static final int slide_in_left=0x7f04000c;
    public static final int slide_in_right=0x7f04000d;
    public static final int slide_in_top=0x7f04000e;
    public static final int slide_out_bottom=0x7f04000f;
    public static final int slide_out_left=0x7f040010;
    public static final int slide_out_right=0x7f040011;
    public static final int slide_out_top=0x7f040012;
    public static final int transparent_activity_animation=0x7f040013;
}
