/*
 * Declares four package-private scroll state constants with no attached behaviour.
 */
package cn.evlalia.android.views;

enum SectionScrollState {
	UP, DOWN, BLOCK_NOW, ANIMATING;
}
