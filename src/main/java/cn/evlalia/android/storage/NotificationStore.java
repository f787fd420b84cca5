/*
 * Remembers which notification times have already been seen. Each ShopRecord's time string is
 * parsed to epoch milliseconds and stored in the notification table. saveNew flags each record as
 * new only when its time is not stored yet, then stores the new times in one batch; hasRecord
 * checks a single record. A time that cannot be parsed becomes 0, which is never found in the
 * table.
 */
package cn.evlalia.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.evlalia.android.model.ShopRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationStore extends AbstractDao 
{
    static TableSchema schema = new TableSchema("notification");
    /**
     * Record times must match this pattern; anything else is logged and treated as time 0.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    static
    {
        schema.addCreateStatement(
        		"CREATE TABLE IF NOT EXISTS notification"+ 
        				" ("+ 
        				"time LONG UNIQUE"+
        				");");
    }

    public NotificationStore(Context context)
    {
        super(context);
    }

    private boolean existsTime(SQLiteDatabase db, long time){
    	// Zero or negative times count as absent, so a record with an unparsable time is never
    	// treated as seen.
    	if(time<=0)
    		return false;
    	
    	Cursor cursor = null;

        try{
            cursor = db.query(getTableName(), null, 
            		"time="+time,
                    null, null, null, null);

            return cursor!=null && cursor.getCount()>0;
        }
        finally{
            closeCursor(cursor);
        }
    }
    
    /**
     * Parses in the device's default time zone. The static SimpleDateFormat keeps parse state and
     * is shared, so calls must not run concurrently.
     */
    private long parseTime(ShopRecord record){
    	String desc = record.getTime();
    	
    	if(TextUtils.isEmpty(desc)){
    		log.error("bad data!");
    		return 0;
    	}
    	
    	try{
    		return dateFormat.parse(desc).getTime();
    	}catch(Exception e){
    		log.error("bad data! "+desc);
    	}
    	
    	return 0;
    }

    @Override
    protected DbProvider createDbHelper(Context context)
    {
        return AppDbHelper.getInstance(context);
    }

    @Override
    protected Object readRow(Cursor cursor){
    	return readTime(cursor);
    }
    
    /**
     * Returns false when the record's time cannot be parsed.
     */
    public boolean hasRecord(ShopRecord record){
    	long time = parseTime(record);
    	SQLiteDatabase db = getReadableDb();
    	
    	return existsTime(db, time);
    }

    protected boolean insertTime(Long time, SQLiteDatabase db){
        ContentValues cv = new ContentValues();

        cv.put("time", time);

        return db.replace(getTableName(), null, cv)!=-1;
    }

    @Override
    protected boolean insertRow(Object obj, SQLiteDatabase db){
        return insertTime((Long)obj, db);
    }
    
    /**
     * A null list is ignored. Every check runs before any insert, so two records with the same new
     * time in one batch are both flagged new. A record with an unparsable time is flagged new, and
     * 0 is added to the stored times.
     */
    public void saveNew(List records){
    	if(records!=null){
    		// The readable handle is used only for the existence checks; insertAll gets its own
    		// writable handle.
    		SQLiteDatabase db = getReadableDb();
    		List<Long> insertList = new ArrayList<Long>();
    		
    		// Each element must be a ShopRecord, or the cast throws ClassCastException.
    		for(ShopRecord record : ((List<ShopRecord>)records)){
    			long time = parseTime(record);
    			record.setEnabled(!existsTime(db, time));	//	如果已经存在，则设置为不显示新消息提醒
    			
    			if(record.isEnabled()){
    				insertList.add(time);
    			}
    		}
    		
    		// Inserted in one transaction after all checks; repeated times within records collapse
    		// to one row through replace().
    		if(!insertList.isEmpty()){
    			insertAll(insertList);
    		}
    	}
    }

    @Override
    protected TableDef getSchema(){
        return schema;
    }
    
    protected Long readTime(Cursor cursor)
    {
        // Throws IllegalArgumentException if the cursor has no time column.
        return cursor.getLong(cursor.getColumnIndexOrThrow("time"));
    }
}
