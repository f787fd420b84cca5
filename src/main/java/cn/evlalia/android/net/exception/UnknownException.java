/*
 * HttpUtil.request throws this for any non-200 status other than 400, 401, 403, 404 and 500.
 */
package cn.evlalia.android.net.exception;

/**
 * 未知的异常
 */
public class UnknownException extends Exception {

    public UnknownException(String msg) {
        super(msg);
    }
}
