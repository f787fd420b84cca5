/*
 * Empty package-private class that declares no fields, methods or behaviour.
 */
package cn.evlalia.android.fragments;

class EmptyStub {
    
}
