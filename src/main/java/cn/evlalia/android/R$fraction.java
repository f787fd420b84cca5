package cn.evlalia.android;

/**
 * Fraction IDs use type byte 08; the values are read as fractions or percentages rather than
 * dimensions.
 */
public final class R$fraction {
    /**
     * The radio prefix is the declared resource name and is kept as written.
     */
    public static final int radio_banner=0x7f080000;
    public static final int radio_normal=0x7f080001;
}
