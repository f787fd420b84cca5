/*
 * Base class for one table's data access. Each subclass supplies the table schema, a DbProvider, a
 * row reader and a row writer. TableDef calls are passed on to that schema. Reads go queryAll →
 * readRows → readRow, once per cursor row. Writes go insert/insertLocked/insertAll → insertRow,
 * always while holding the provider's write lock. After release() the helper reference is null, so
 * any later call that reaches dbHelper throws NullPointerException.
 */
package cn.evlalia.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evlalia.android.data.Logger;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractDao implements TableDef
{    
	protected Logger log = Logger.getLogger(getClass());
	
    protected Context context;
    /**
     * Volatile so the double-checked null test in initDbHelper sees a helper fully published by
     * another thread.
     */
    protected volatile DbProvider dbHelper;
    /**
     * Set to true by release(); reset nowhere in this class.
     */
    protected boolean closed = false;

    AbstractDao(Context context)
    {
    	this.context = context;
        // initDbHelper already stores the helper in the field; this assignment stores the same
        // instance again.
        this.dbHelper = initDbHelper(context);
    }

    protected abstract DbProvider createDbHelper(Context context);

    protected abstract Object readRow(Cursor cursor);

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTableName()
    {
        return getSchema().getTableName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List getUpgradeStatements(int fromVersion, int toVersion)
    {
        return getSchema().getUpgradeStatements(fromVersion, toVersion);
    }

    /**
     * Selects all columns of this DAO's table in the order given by the SQL orderBy clause.
     * Because readRows returns null for no rows, an empty table gives null rather than an empty
     * list. The cursor is closed even if readRow throws.
     */
    protected List queryAll(String orderBy)
    {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try
        {
            cursor = db.query(getTableName(), null, null, null, null, null, orderBy);

            return readRows(cursor);
        }
        finally
        {
            closeCursor(cursor);
        }
    }

    /**
     * A null list is ignored. All rows go into one transaction, but the write lock is held only
     * around each single insertRow, not across the whole batch. If insertRow throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row in the batch. A
     * false return does not abort: for three rows where the second returns false, the first and
     * third are still committed.
     */
    public final void insertAll(List entities){
        if(entities!=null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            try{
                for(Object obj : entities){
                	dbHelper.getWriteLock().lock();
                	try {
                		insertRow(obj, db);
					} finally{
						dbHelper.getWriteLock().unlock();
					}
                }
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
    }

    /**
     * Inserts a single row outside any transaction and returns insertRow's result.
     */
    public final boolean insert(Object entity){
        return insertLocked(entity, dbHelper.getWritableDatabase());
    }

    protected abstract boolean insertRow(Object obj, SQLiteDatabase db);

    /**
     * Creates the helper only when the field is still null. The synchronized recheck stops two
     * threads from both calling createDbHelper.
     */
    protected final DbProvider initDbHelper(Context context){
        if(dbHelper==null){
            synchronized(this){
                if(dbHelper==null){
                    dbHelper = createDbHelper(context);
                }
            }
        }

        return dbHelper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List getCreateStatements()
    {
        return getSchema().getCreateStatements();
    }

    /**
     * Reads every row of the cursor via readRow; returns null when the
     * cursor is null or has no rows.
     */
    protected List readRows(Cursor cursor)
    {
        if (cursor != null && cursor.getCount()>=1)
        {
        	List entities = new ArrayList();
        	// A new cursor starts before the first row, so the first moveToNext lands on row 0.
        	while(cursor.moveToNext()){
                entities.add(readRow(cursor));
        	}
            return entities;
        }
        return null;
    }

    /**
     * The caller supplies the database handle. The lock is released in finally, so an exception
     * from insertRow does not leave other writers blocked.
     */
    public final boolean insertLocked(Object entity, SQLiteDatabase db)
    {
        dbHelper.getWriteLock().lock();

        try
        {
            return insertRow(entity, db);
        }
        finally
        {
            dbHelper.getWriteLock().unlock();
        }
    }

    /**
     * Defines table schema for inheriting DAOs.
     * 
     * @return schema of the table
     */
    protected abstract TableDef getSchema();

    /**
     * A cursor that is already closed is logged as an error instead of being closed again; null is
     * ignored.
     */
    protected void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            if (cursor.isClosed())
            {
               log.error("close CursorSafe:" + cursor.toString() + " cursor closed:" + cursor.isClosed());
            }
            else
            {
                cursor.close();
            }
        }
    }

    public SQLiteDatabase getReadableDb()
    {
        return dbHelper.getReadableDatabase();
    }

    /**
     * Clear table.
     */
    public final void clearTable()
    {
        // Deletes every row but keeps the table itself. Neither the write lock nor a transaction
        // is used.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.compileStatement("delete from " + getTableName()).execute();
    }
    
    /**
     * Only drops this DAO's references; the helper, which may be shared, is not closed.
     */
    public void release(){
    	dbHelper = null;
    	context = null;
    	closed = true;
    }

    /**
     * Same as release().
     */
    public void close(){
    	release();
    }
}
