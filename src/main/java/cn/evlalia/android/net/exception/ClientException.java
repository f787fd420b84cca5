/*
 * Checked exception that HttpUtil.request throws for HTTP 404, with the response body as message.
 */
package cn.evlalia.android.net.exception;

/**
 * 客户端异常404 Not Found 无法请求。服务器找不到你需要的。
 */
public class ClientException extends Exception {

    public ClientException(String detailMessage) {
        super(detailMessage);
    }

}
