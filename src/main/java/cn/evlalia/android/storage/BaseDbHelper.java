/*
 * SQLiteOpenHelper base that builds every table from getTableSchemas() on first creation and runs
 * each table's UpgradeAction list when the version rises. It also owns a read/write lock;
 * DbProvider exposes the write half, which the DAOs take around their inserts.
 */
package cn.evlalia.android.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evlalia.android.data.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class BaseDbHelper extends SQLiteOpenHelper implements DbProvider
{
    static Logger log = Logger.getLogger(BaseDbHelper.class);

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    /**
     * One lock per helper instance, so DAOs sharing the same helper also share this lock.
     */
    private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    protected BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    protected abstract List getTableSchemas();

    private void createTables(SQLiteDatabase db)
    {
        for (Iterator tables = getTableSchemas().iterator(); tables.hasNext();)
        {
            TableDef table = (TableDef)tables.next();
            executeStatements(db, table);
        }
    }

    /**
     * Runs a table's create statements in list order. It is also used by DropRecreateUpgrade to
     * rebuild a dropped table.
     */
    static void executeStatements(SQLiteDatabase db, TableDef table)
    {
        for (Iterator stmnts = table.getCreateStatements().iterator(); stmnts.hasNext();)
        {
            String stmnt = (String)stmnts.next();

            // This marker string lets a schema list an entry that is skipped rather than executed.
            if ("sql_dont_need_create".equals(stmnt))
            {
                log.debug("DONT_NEED_CREATE specified");
            }
            else
            {
                db.execSQL(stmnt);
            }
        }
    }

    @Override
    public ReentrantReadWriteLock.WriteLock getWriteLock(){
        return writeLock;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#close()
     */
    @Override
    @Deprecated
    public synchronized void close()
    {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        log.debug("innerCreate");

        // SQLiteOpenHelper calls this only when the database file has no version yet.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        log.debug("onUpgrade");

        // Tables are handled in getTableSchemas order. Each list element is cast to UpgradeAction,
        // so upgrade lists must hold action objects, not SQL strings, or a ClassCastException is
        // thrown. From version 1 to 3, a TableSchema yields its actions for version 2, then for
        // version 3.
        for (Iterator tables = getTableSchemas().iterator(); tables.hasNext();)
        {
            TableDef table = (TableDef)tables.next();
            List stmnts = table.getUpgradeStatements(oldVersion, newVersion);
            for (Iterator i = stmnts.iterator(); i.hasNext();)
            {
                UpgradeAction doer = (UpgradeAction)i.next();
                doer.upgrade(table, db, oldVersion, newVersion);
            }
        }
    }
}
