package cn.evlalia.android;

public final class R {
}
