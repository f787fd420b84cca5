/*
 * Checked exception that HttpUtil.request throws for HTTP 401.
 */
package cn.evlalia.android.net.exception;

/**
 * 401 Unauthorized 授权过期。
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException(String detailMessage) {
        super(detailMessage);
    }

}
