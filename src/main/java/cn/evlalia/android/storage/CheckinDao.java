/*
 * Stores check-in days as integers in the checkinhistory table, one row per day, and reads them
 * back as CalendarDay values through the shared application database.
 */
package cn.evlalia.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evlalia.android.model.CalendarDay;

import java.util.List;

public class CheckinDao extends AbstractDao 
{
    /**
     * Listed in AppDbHelper's schemas, so this table is created with the shared database.
     */
    static TableSchema schema = new TableSchema("checkinhistory");

    static
    {
        schema.addCreateStatement(
        		"CREATE TABLE IF NOT EXISTS checkinhistory"+ 
        				" ("+ 
        				"time INTEGER UNIQUE"+
        				");");
    }

    public CheckinDao(Context context)
    {
        super(context);
    }

    @Override
    protected DbProvider createDbHelper(Context context)
    {
        return AppDbHelper.getInstance(context);
    }

    @Override
    protected Object readRow(Cursor cursor){
        return readRecord(cursor);
    }

    protected boolean insertRecord(CalendarDay record, SQLiteDatabase db){
        ContentValues cv = new ContentValues();

        // The stored value comes from toDateInt and is turned back by fromDateInt in readRecord,
        // so both must use the same encoding.
        cv.put("time", record.toDateInt());

        // With time UNIQUE, replace swaps out an existing row for the same day instead of failing.
        // -1 means the write failed.
        return db.replace(getTableName(), null, cv)!=-1;
    }

    @Override
    protected boolean insertRow(Object obj, SQLiteDatabase db){
        return insertRecord((CalendarDay)obj, db);
    }
    
    /**
     * Both bounds are inclusive and results are sorted ascending by time. With no match, or min
     * greater than max, the result is null, not an empty list.
     */
    public List queryTimeRange(int min, int max){
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDb();

        try{
            cursor = db.query(getTableName(), null, 
            		"time>="+min+" AND time<="+max, 
            		null, null, null, "time");
            
            return readRows(cursor);
        }
        finally{
            closeCursor(cursor);
        }
    }

    @Override
    protected TableDef getSchema(){
        return schema;
    }
    
    protected CalendarDay readRecord(Cursor cursor)
    {
    	// Throws IllegalArgumentException if the cursor has no time column.
    	int value = cursor.getInt(cursor.getColumnIndexOrThrow("time"));
    	
        return CalendarDay.fromDateInt(value);
    }
}
