/*
 * Checked exception that HttpUtil.request throws for HTTP 400, with the response body as its
 * message.
 */
package cn.evlalia.android.net.exception;

/**
 * 400表示 Bad Request 参数有错 调用方法有错误。作为输入参数非常错误。检查下入参类型。
 */
public class BadRequestException extends Exception {

    public BadRequestException(String detailMessage) {
        super(detailMessage);
    }

}
