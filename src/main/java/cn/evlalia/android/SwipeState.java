/*
 * Swipe states as plain enum constants with no fields or behaviour.
 */
package cn.evlalia.android;

enum SwipeState {
    UP, DOWN, BLOCK_NOW, ANIMATING
}
