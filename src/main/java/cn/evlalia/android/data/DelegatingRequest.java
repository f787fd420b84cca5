/*
 * Request that forwards every call to the delegate field, except that getParams substitutes a new
 * empty map for a null one.
 */
package cn.evlalia.android.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import cn.evlalia.android.net.request.Request;

@Deprecated
class DelegatingRequest implements Request {

	/**
	 * Must be set before use; ApiBuilderImpl.checkResponseType unwraps nested wrappers through
	 * this field.
	 */
	Request delegate;
	@Override
	public Object parse(String json) throws JSONException {
		return delegate.parse(json);
	}

	@Override
	public String getPath() {
		return delegate.getPath();
	}

	@Override
	public Map getParams() {
		Map m = delegate.getParams();
		if (m == null) {
			m = new HashMap();
		}
		return m;
	}

	@Override
	public int getMethod() {
		return delegate.getMethod();
	}

	@Override
	public boolean requiresAuth() {
		return delegate.requiresAuth();
	}

}
