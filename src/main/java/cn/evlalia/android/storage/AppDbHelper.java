/*
 * Single application-wide SQLite helper at schema version 1. It creates the search-history,
 * check-in and notification tables from those classes' static schemas.
 */
package cn.evlalia.android.storage;

import android.content.Context;

import cn.evlalia.android.data.Logger;

import java.util.ArrayList;
import java.util.List;

class AppDbHelper extends BaseDbHelper {
	private static List schemas = new ArrayList();
	private static Logger log = Logger.getLogger(AppDbHelper.class);

	static {
		// Reading each class's schema field runs that class's static block first, so the create
		// statements exist before onCreate uses the list.
		schemas.add(SearchHistory.schema);
		schemas.add(CheckinDao.schema);
		schemas.add(NotificationStore.schema);
	}

	private static volatile AppDbHelper instance;

	/**
	 * Double-checked lazy singleton. It keeps the application context, not the caller's context.
	 */
	static AppDbHelper getInstance(Context context){
		if(instance==null){
			synchronized(AppDbHelper.class){
				if(instance==null){
					instance = new AppDbHelper(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	public AppDbHelper(Context context) {
		super(context, "pinyue_android", null, 1);
	}

	@Override
	protected List getTableSchemas() {
		return schemas;
	}
}
