package cn.evlalia.android.data;

import cn.evlalia.android.net.request.Request;

public interface ApiBuilder extends ApiCall {

	ApiBuilder add(Request request);

	ApiBuilder tag(String tag);

	ApiBuilder cache();

	ApiBuilder allowDuplicate();

	/**
	 * Allowed once per builder; without a tag, allowDuplicate must be called first.
	 */
	void execute();

	ApiBuilder refresh();

}
