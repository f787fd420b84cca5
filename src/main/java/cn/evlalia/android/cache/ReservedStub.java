/*
 * An empty package-private class with no members.
 */
package cn.evlalia.android.cache;

class ReservedStub {
}
