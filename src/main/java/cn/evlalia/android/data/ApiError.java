/*
 * Classifies the outcome of an API call as an ApiStatus plus an int code. success() gives the
 * SUCCESS state, while failure(e) picks a state from the exception's type. Both go through the
 * private constructor, and both fields are final, so neither changes after construction.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.net.exception.ApiException;
import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.status.ApiStatus;

import org.json.JSONException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Outcome of an ApiTask, posted on the bus when a call fails. getCode() is the server's status for
 * RESPONSE_ERROR (e.g. -2, 0 or 2); for any other failure it is the ApiStatus code (400..999), so
 * it never collides with a server code.
 */
public class ApiError {
	private final ApiStatus state;
	private final int code;

	private ApiError(ApiStatus state, int code) {
		this.state = state;
		this.code = code;
	}

	public static ApiError success() {
		return new ApiError(ApiStatus.SUCCESS, ApiStatus.SUCCESS.getCode());
	}

	public static ApiError failure(Exception e) {
		if (e instanceof ApiException) {
			// This is tested before the others, so a server-reported error keeps the server's
			// status code instead of an ApiStatus code.
			return new ApiError(ApiStatus.RESPONSE_ERROR, ((ApiException) e).getCode());
		}
		// The tests run top to bottom and the first match wins, so a null or unlisted exception
		// falls through to UNKNOWN_ERROR. A ClientException not matched above is reported as
		// HTTP_NOT_FOUND.
		ApiStatus state = e instanceof JSONException ? ApiStatus.JSON_ERROR
				: e instanceof UnknownHostException ? ApiStatus.UNKNOWN_HOST
				: e instanceof SocketTimeoutException ? ApiStatus.SOCKET_TIMEOUT
				: e instanceof BadRequestException ? ApiStatus.HTTP_BAD_REQUEST
				: e instanceof UnauthorizedException ? ApiStatus.HTTP_UNAUTHORIZED
				: e instanceof ForbiddenException ? ApiStatus.HTTP_FORBIDDEN
				: e instanceof ClientException ? ApiStatus.HTTP_NOT_FOUND
				: e instanceof InternalErrorException ? ApiStatus.HTTP_INTERNAL_ERROR
				: ApiStatus.UNKNOWN_ERROR;
		// For example, a SocketTimeoutException yields state SOCKET_TIMEOUT with code
		// SOCKET_TIMEOUT.getCode().
		return new ApiError(state, state.getCode());
	}

	public boolean isSuccess() {
		return state == ApiStatus.SUCCESS;
	}

	public boolean isWarning() {
		return state == ApiStatus.WARNING;
	}

	public ApiStatus getState() {
		return state;
	}

	public int getCode() {
		return code;
	}
}
