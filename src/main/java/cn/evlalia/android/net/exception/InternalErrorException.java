/*
 * Checked exception that HttpUtil.request throws for HTTP 500, with the response body as its
 * message.
 */
package cn.evlalia.android.net.exception;

/**
 * 500 Internal Server Error 不是用户输入导致的。服务器错误。
 */
public class InternalErrorException extends Exception {

    public InternalErrorException(String detailMessage) {
        super(detailMessage);
    }

}
