/*
 * Declares three package-private action constants: BACK, SWITCH and STAY.
 */
package cn.evlalia.android.views;

enum StickyAction {
	BACK, SWITCH, STAY;
}
