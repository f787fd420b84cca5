/*
 * Unchecked exception carrying a numeric code and a message.
 */
package cn.evlalia.android.net.exception;

/**
 * ApiException 带错误码和信息的异常
 */
public class ApiException extends RuntimeException {

    private int code;
    private String message;

    /**
     * 构造函数
     * @param code  error码
     * @param message  信息
     */
    public ApiException(int code, String message) {
        this.code = code;
        // The message is kept in its own field for getMessage because it is never passed to the
        // RuntimeException constructor.
        this.message = message;
    }

    /**
     * 获取code
     * @return  code
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取信息
     * @return  信息
     */
    @Override
    public String getMessage() {
        return message;
    }
}
