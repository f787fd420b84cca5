/*
 * Checked exception that HttpUtil.request throws for HTTP 401; socket read timeouts do not produce
 * it.
 */
package cn.evlalia.android.net.exception;

/**
 * 401 Unauthorized 授权过期。
 */
public class TimeoutException extends Exception {

    public TimeoutException(String detailMessage) {
        super(detailMessage);
    }

}
