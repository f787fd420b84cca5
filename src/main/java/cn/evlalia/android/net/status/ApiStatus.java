/*
 * Status codes for an API call: 0 and 1 are local outcomes, 400 to 500 copy HTTP replies, and 800
 * to 999 mark client-side failures.
 */
package cn.evlalia.android.net.status;

/**
 * 执行过程中的状态
 */
public enum ApiStatus {

    SUCCESS(0), WARNING(1),

    /* --- 以下是调用API的返回值 */
    HTTP_BAD_REQUEST(400), HTTP_UNAUTHORIZED(401), HTTP_FORBIDDEN(403), HTTP_NOT_FOUND(404), HTTP_INTERNAL_ERROR(500),

    UNKNOWN_HOST(800), SOCKET_TIMEOUT(801), JSON_ERROR(802), RESPONSE_ERROR(900), UNKNOWN_ERROR(999);

    private int code;

    ApiStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
