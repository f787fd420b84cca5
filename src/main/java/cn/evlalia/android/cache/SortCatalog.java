/*
 * Holds the grouped brand catalog as a lazily created singleton. Construction loads it from cached
 * JSON in account storage, or from the bundled sort.txt asset when the cache is empty or
 * unparseable, then requests a fresh copy tagged api_sorts. The bus delivers the reply to
 * onBrandsUpdate, which swaps the map in and caches its raw JSON for the next load.
 */
package cn.evlalia.android.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.CigaretteJsonParser;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.model.MapGroup;
import cn.evlalia.android.net.request.SortListRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;

public class SortCatalog {

	private static SortCatalog instance;

	private Logger log = Logger.getLogger(getClass());

	private MapGroup sorts;

	private Context context;

	private SortCatalog(Context context) {
		// Keeps the application context, since this instance lives in a static field and stays
		// registered on the bus.
		this.context = context.getApplicationContext();
		Bus.getDef().register(this);
		loadSorts();
		requestSorts();
	}

	public static SortCatalog getInstance(Context context) {
		if (instance == null) {
			instance = new SortCatalog(context);
		}
		return instance;
	}

	private void loadSorts() {
		String json = AccountStore.getSorts(context);
		if (TextUtils.isEmpty(json))
			loadFromAssets();
		else {
			try {
				this.sorts = CigaretteJsonParser.parseCategoryMap(json);
				log.debug("load from cache");
			} catch (JSONException e) {
				loadFromAssets();
			}
		}
	}

	private void loadFromAssets() {
		AssetManager am = context.getAssets();
		BufferedSource source = null;
		try {
			// Asset loading must succeed: any failure is rethrown as ExceptionInInitializerError,
			// and getInstance then stores no instance.
			source = Okio.buffer(Okio.source(am.open("sort.txt")));
			sorts = CigaretteJsonParser.parseCategoryMap(source.readUtf8());
			log.debug("load from assets");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		} finally {
			// The source is closed on every path, and a close error is ignored.
			try {
				if (source != null)
					source.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	public MapGroup getSorts() {
		return sorts;
	}

	public void requestSorts() {
		ApiRequest.createApiService(context).tag("api_sorts")
				.add(new SortListRequest()).execute();
	}

	@Subscribe("api_sorts")
	public void onBrandsUpdate(MapGroup sorts) {
		this.sorts = sorts;
		log.debug("updated!");
		AccountStore.setSorts(context, sorts.getRawJson());
	}

}
