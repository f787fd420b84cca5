/*
 * Runs an API call in the background and routes its outcome once the task completes.
 * doInBackground calls requestApi and records either success or the caught exception in an
 * ApiError. onPostExecute then reads that recorded state to pick onSuccess, onWarning or onFailed,
 * and calls the two-argument hook last, so it relies on doInBackground having run first.
 */
package cn.evlalia.android.data;

import java.io.IOException;

import org.json.JSONException;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;

public abstract class ApiTask extends AsyncJobTask {

	private ApiError response;
	protected Logger logger=Logger.getLogger(getClass());

	protected abstract Object requestApi(Object... params) throws BadRequestException, ForbiddenException, InternalErrorException, ClientException, UnauthorizedException, UnknownException, IOException, JSONException;
	
	protected abstract void onSuccess(Object response);
	protected abstract void onFailed(ApiError e);
	protected void onPostExecute(Object o, ApiError e) {}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result=null;
		try {
			result=requestApi(params);
			response=ApiError.success();
		} catch (Exception e) {
			response=ApiError.failure(e);
			logger.errorThrowable(e);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		if(response.isSuccess()){
			onSuccess(o);
		}else if(response.isWarning()){
			onWarning(o, response);
		}else{
			onFailed(response);
		}
		onPostExecute(o, response);
	}

	/**
	 * By default a warning is treated as success, so subclasses get onSuccess unless they override
	 * this.
	 */
	protected void onWarning(Object o, ApiError response) {
		onSuccess(o);
	}

}
