/*
 * A value whose parameter string ApiRequest.getParams works out later through the resolve hook.
 */
package cn.evlalia.android.net.request;

public interface LazyValue {
    Object getValue();
}
