package cn.evlalia.android.data;

import cn.evlalia.android.net.request.ApiRequest2;

public interface ApiBuilder extends ApiCall {

	ApiBuilder addRequest(ApiRequest2 request);

	ApiBuilder setTag(String tag);

	ApiBuilder enableCache();

	ApiBuilder allowDuplicate2();

	/**
	 * Allowed once per builder; without a tag, allowDuplicate2 must be called first.
	 */
	void executeAsync();

	ApiBuilder ignoreFailure();

}
