/*
 * Opens a prebuilt SQLite database shipped in the app's assets, keeping a copy under
 * files/databases. The constructor does all the work: it copies the asset when the stored version
 * for this database name is below getVersion(), or when the file cannot be opened. It then keeps
 * the opened handle for the object's lifetime, exposed through getDatabase(). Subclasses supply
 * the file name and the version.
 */
package cn.evlalia.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

abstract class AssetDatabaseOpener 
{
	protected final String dbPath;

    private final SQLiteDatabase database;
	protected Logger log = Logger.getLogger(getClass());
	protected final Context context;

    AssetDatabaseOpener(Context context)
    {
    	this.context = context;
    	// Lives under the app's files directory, not the default databases directory that
    	// SQLiteOpenHelper uses.
    	dbPath = context.getFilesDir().getAbsolutePath()+"/databases";
    	
        SQLiteDatabase db = null;
        // getDbName and getVersion run here, before subclass instance fields are set, so they must
        // not depend on those fields. The || short-circuits: when the stored version is stale
        // (stored 5, current 6), openDatabase is skipped and the file is recopied. When the
        // version is current but opening fails, the file is recopied too.
        if(AccountStore.getDbInt(context, getDbName())<getVersion() || (db=openDatabase())==null){
            try
            {
                copyFromAssets(getDbName());
            }
            catch (IOException e)
            {
                // Copy failures surface as an ExceptionInInitializerError from the constructor.
                throw new ExceptionInInitializerError(e);
            }

            db = openDatabase();
            if (db == null)
            {
                throw new ExceptionInInitializerError("couldn't open db!");
            }
            // The version is recorded only after the fresh copy opens successfully, so a failed
            // attempt is retried on the next construction.
            AccountStore.putDbInt(context, getDbName(), getVersion());
        }
        
        this.database = db;
    }

    /**
     * Unlike AbstractDao.closeCursor, an already closed cursor is skipped without logging.
     */
    protected static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
    }

    /**
     * 从asset里面复制db文件
     */
    private void copyFromAssets(String dbName) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        
        log.debug("copy db");
        
        try
        {
            // The asset name equals the database file name.
            bis = new BufferedInputStream(context.getAssets().open(dbName));
            File path = new File(dbPath);
            // The return value is ignored. If the directory cannot be created, the
            // FileOutputStream below throws IOException.
            path.mkdirs();
            File file = new File(path, dbName);
            // FileOutputStream truncates any existing file, so the copy replaces the old database.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bfs = new byte[4096];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((i = bis.read(bfs)) > 0)
            {
                bos.write(bfs, 0, i);
            }
            // Written out here so a failure of the last bytes propagates rather than being
            // swallowed by the close below.
            bos.flush();
        }
        finally
        {
        	// Close failures are ignored so one stream's error does not stop the other from being
        	// closed.
        	if(bis!=null){
        		try
                {
                    bis.close();
                }
                catch (IOException e)
                {}
        	}
        	
        	if(bos!=null){
        		try
                {
                    bos.close();
                }
                catch (IOException e)
                {}
        	}
        }
    }

    /**
     * Returns null when opening throws SQLiteException. CREATE_IF_NECESSARY creates an empty file
     * when none exists, and NO_LOCALIZED_COLLATORS opens it without locale collation setup.
     */
    private SQLiteDatabase openDatabase()
    {
        SQLiteDatabase db = null;
        try
        {
            File file = new File(dbPath,getDbName());
            db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                                                                     android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY | android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch (android.database.sqlite.SQLiteException e)
        {}

        return db;
    }
    
    protected abstract String getDbName();
    
    protected abstract int getVersion();

    protected SQLiteDatabase getDatabase()
    {
        return database;
    }
}
