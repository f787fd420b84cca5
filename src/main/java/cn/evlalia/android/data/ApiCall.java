/*
 * Contract for a blocking API call that runs on the calling thread and reports failures by
 * throwing one of the listed exceptions.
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

public interface ApiCall {
	/**
	 * ApiBuilderImpl's version also throws IllegalStateException when its Context has been
	 * collected or when no request was added.
	 */
	void executeSync() throws BadRequestException,
			ForbiddenException, InternalErrorException, ClientException,
			UnauthorizedException, UnknownException, IOException, JSONException;

}
