/*
 * Base for every API call: subclasses fill a parameter map in their constructors, name a path and
 * parse the response text. getParams first resolves any lazy values through the resolve hook and
 * merges them into the same map, then returns that map itself rather than a copy.
 */
package cn.evlalia.android.net.request;

import android.text.TextUtils;

import cn.evlalia.android.data.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public abstract class ApiRequest implements Request {

    private Map params;
    private Map lazyParams;
    private final int method;
    /**
     * Created per instance and named after the concrete subclass.
     */
    protected Logger logger = Logger.getLogger(getClass());

    public ApiRequest() {
        params = new HashMap<>();
        lazyParams = new HashMap<>();
        // The field is private and final, so every request built from this base reports method 0.
        method = 0;
    }

    @Override
    public final Map getParams() {
        // Resolve lazy values first
        if (lazyParams.size() > 0) {
            Iterator<Map.Entry> iterator = lazyParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                String key = (String) entry.getKey();
                LazyValue value = (LazyValue) entry.getValue();
                if (value != null) {
                    // A null from resolve, which is the default, is dropped by putNonEmptyParam,
                    // so an unresolved lazy value adds nothing. Calling getParams again just
                    // rewrites the same keys.
                    putNonEmptyParam(key, resolve(value));
                }
            }
        }
        return params;
    }

    @Override
    public final int getMethod() {
        return method;
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public final Object parse(String response) throws JSONException {
        return parseResponse(response);
    }

    protected abstract Object parseResponse(String response) throws JSONException;

    protected String resolve(LazyValue value) {
        return null;
    }

    protected final void putParam(String key, String value) {
        params.put(key, value);
    }

    protected final void putNonEmptyParam(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

}
