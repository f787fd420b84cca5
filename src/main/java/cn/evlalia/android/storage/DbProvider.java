/*
 * What a DAO needs from a database helper: readable and writable handles, plus the write lock
 * taken around inserts.
 */
package cn.evlalia.android.storage;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

interface DbProvider {
    SQLiteDatabase getReadableDatabase();
    
    SQLiteDatabase getWritableDatabase();
    
	public abstract ReentrantReadWriteLock.WriteLock getWriteLock();

}
