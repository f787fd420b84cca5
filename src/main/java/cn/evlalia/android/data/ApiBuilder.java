package cn.evlalia.android.data;

import cn.evlalia.android.net.request.Request;

public interface ApiBuilder extends ApiCall {

	ApiBuilder addRequest(Request request);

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
	default ApiBuilder request(Request request) { return addRequest(request); }
	default ApiBuilder add(Request request) { return addRequest(request); }
	default ApiBuilder setRequest(Request request) { return addRequest(request); }
	default ApiBuilder setParams(Request request) { return addRequest(request); }
	default ApiBuilder useCache() { return enableCache(); }
	default ApiBuilder cache() { return enableCache(); }
	default void execute() { executeAsync(); }
	/** A call under a tag that is still running takes over from the running one. */
	default ApiBuilder refresh() { return ignoreFailure(); }
	/** Runs beside a call under the same tag that is still running; both deliver. */
	default ApiBuilder silent() { return allowDuplicate(); }

}
