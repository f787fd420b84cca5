/*
 * Checked exception that HttpUtil.request throws for HTTP 403, with the response body as its
 * message.
 */
package cn.evlalia.android.net.exception;

/**
 * 403 Forbidden 权限不够,说明你没有权限,该接口暂不向您开放。
 */
public class ForbiddenException extends Exception {

    public ForbiddenException(String detailMessage) {
        super(detailMessage);
    }

}
