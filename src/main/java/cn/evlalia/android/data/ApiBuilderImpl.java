package cn.evlalia.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.otto.Bus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;
import cn.evlalia.android.net.request.Request;
import cn.evlalia.android.net.request.LazyValue;

/**
 * Collects requests and runs them in insertion order, either synchronously through executeSync or
 * once through execute.
 */
final class ApiBuilderImpl implements ApiBuilder {
	private static Logger logger = Logger.getLogger(ApiBuilderImpl.class);
	static HashMap sRegistry = new HashMap();
	private AsyncJobTask task;
	final ArrayList<RequestEntry> requests = new ArrayList<RequestEntry>();
	private int retryCount=0;

	String tag = null;
	boolean noTag = true;
	boolean allowDuplicateFlag = false;
	boolean refreshFlag = false;
	boolean cacheEnabled = false;
	/**
	 * Weak so a builder held by a background task does not keep the Context alive; executeSync throws
	 * once it has been collected.
	 */
	final WeakReference contextRef;

	Bus bus;

	ApiBuilderImpl(Context context) {
		contextRef = new WeakReference(context);
		bus = Bus.getDef();
	}

	/**
	 * Writes each response's raw JSON under its request's path and parameters, replacing any
	 * earlier entry for that request.
	 */
	private void saveToCache(Context context) {
		if (cacheEnabled) {
			for (RequestEntry e : requests) {
				String json = e.handler.getJson();
				AccountStore.saveApiCache(context, cacheKey(e.request), json);
			}
		}
	}

	/**
	 * All-or-nothing: null when caching is off, when any request has no cached entry, or when any
	 * entry fails to parse; otherwise parsed results in request order.
	 */
	List loadCachedEntries(Context context) {
		if (cacheEnabled) {
			List ret = new ArrayList();
			for (RequestEntry e : requests) {
				String res = AccountStore.getApiCache(context, cacheKey(e.request));
				if (TextUtils.isEmpty(res)) {
					return null;
				}
				logger.debug(res);
				try {
					ret.add(e.request.parse(res));
				} catch (JSONException e1) {
					logger.errorThrowable(e1);
					return null;
				}
			}
			return ret;
		} else {
			return null;
		}
	}

	/** The path and the request's own parameters, sorted: each tab and page has its own entry. */
	private static String cacheKey(Request request) {
		return request.getPath() + new TreeMap(request.getParams());
	}

	@SuppressWarnings("unused")
	static void checkResponseType(final Request request) {
		Request tmp = request;
		while (tmp instanceof DelegatingRequest) {
			tmp = ((DelegatingRequest) tmp).delegate;
		}
		Type t = tmp.getClass().getGenericSuperclass();
		if (t instanceof ParameterizedType) {
			Type[] p = ((ParameterizedType) t).getActualTypeArguments();
			if (p == null || p.length != 1) {
				logger.error("[ApiBus] request class's actual type args.length is not 1, that's impossible!");
			} else if (Void.class.equals(p[0])) {
				logger.debug("[ApiBus] "+tmp.getClass().getSimpleName()
						+ "<T> is actually Void, a Nil is posted to otto");
			}else{
				logger.warn("[ApiBus] "+tmp.getClass().getSimpleName()
						+ "<T> is not Void but you are returning null! You would probably miss the Nil event.");
			}
		} else {
			logger.error("[ApiBus] request class's super class is not ParameterizedType, that's impossible");
		}

	}

	@Override
	public ApiBuilder add(Request request) {
		queueRequest(request);
		return this;
	}

	@Override
	public ApiBuilder tag(String tag) {
		this.tag = tag;
		// A null or empty tag counts as no tag, which execute rejects unless allowDuplicate
		// was called.
		noTag = TextUtils.isEmpty(tag);
		return this;
	}

	@Override
	public void executeSync() throws BadRequestException, ForbiddenException,
			InternalErrorException, ClientException, UnauthorizedException,
			UnknownException, IOException, JSONException {
		Context context = (Context) contextRef.get();
		if (context == null) {
			throw new IllegalStateException("api called from ghost activity");
		}
		ApiClient client = ApiRequest.createApiClient(context);
		String json;
		if (requests.size() < 1) {
			throw new IllegalStateException("no request");
		}
		for (RequestEntry entry : requests) {
			Request request = entry.request;
			// Each request is tried up to retryCount + 1 times: with retryCount 0 one attempt,
			// with 2 three, then the last exception propagates.
			int i = 0;
			while (true) {
				try {
					json = client.callApi(request, request.getMethod());
					break;
				} catch (Exception e) {
					logger.error("failed " + i + " time(s)", e);
					if (i++ < retryCount) {
						continue;
					} else {
						throw e;
					}
				}
			}
			// A failure on a later request aborts the loop; earlier entries stay parsed but
			// nothing is cached.
			entry.handle(json);
		}
		// Reached only when every request succeeded, so the cache never holds a partial set.
		saveToCache(context);
	}

	/**
	 * The returned handle's value stays null until executeSync parses this request's response.
	 */
	public LazyValue queueRequest(Request request) {
		ResponseValue response = new ResponseValue();
		requests.add(new RequestEntry(request, response));
		return response;
	}

	@Override
	public ApiBuilder cache() {
		this.cacheEnabled = true;
		return this;
	}

	@Override
	public ApiBuilder allowDuplicate() {
		allowDuplicateFlag = true;
		return this;
	}

	@Override
	public ApiBuilder refresh() {
		refreshFlag = true;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		// A builder runs asynchronously at most once.
		if (task != null) {
			throw new IllegalStateException(
					"you should not callAsync again.");
		}
		if (noTag) {
			if (!allowDuplicateFlag) {
				throw new IllegalStateException(
						"you should specify an action or call allowDuplicate()");
			} else {
				logger.warn("you called callAsync without specifying an action.");
			}
		}
		task = new ApiTaskImpl(this).execute(new Void[0]);
	}

}
