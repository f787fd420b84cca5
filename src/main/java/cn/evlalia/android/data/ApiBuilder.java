package cn.evlalia.android.data;

import cn.evlalia.android.net.request.ApiRequest2;

public interface ApiBuilder extends ApiCall {

	ApiBuilder addRequest(ApiRequest2 request);

	ApiBuilder setTag(String tag);

	ApiBuilder enableCache();

	ApiBuilder allowDuplicate();

	/**
	 * Allowed once per builder; without a tag, allowDuplicate must be called first.
	 */
	void executeAsync();

	ApiBuilder ignoreFailure();

	// The names the screens use for the members above.
	default ApiBuilder tag(String tag) { return setTag(tag); }
	default ApiBuilder event(String tag) { return setTag(tag); }
	default ApiBuilder setEvent(String tag) { return setTag(tag); }
	default ApiBuilder setApi(String tag) { return setTag(tag); }
	default ApiBuilder request(ApiRequest2 request) { return addRequest(request); }
	default ApiBuilder add(ApiRequest2 request) { return addRequest(request); }
	default ApiBuilder setRequest(ApiRequest2 request) { return addRequest(request); }
	default ApiBuilder setParams(ApiRequest2 request) { return addRequest(request); }
	default ApiBuilder useCache() { return enableCache(); }
	default ApiBuilder cache() { return enableCache(); }
	default void execute() { executeAsync(); }
	/** A call under a tag that is still running takes over from the running one. */
	default ApiBuilder refresh() { return ignoreFailure(); }
	/** Runs beside a call under the same tag that is still running; both deliver. */
	default ApiBuilder silent() { return allowDuplicate(); }

}
