/*
 * Keeps search terms in the searchhistory table, one row per distinct term, and returns them
 * newest first.
 */
package cn.evlalia.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class SearchHistory extends AbstractDao 
{
    static TableSchema schema = new TableSchema("searchhistory");

    static
    {
        // Because str is UNIQUE and inserts use replace, searching a term again deletes its old
        // row and inserts a new one with a higher AUTOINCREMENT _id. With a(_id 1) and b(2),
        // inserting a again gives a(3), so the history reads a, b.
        schema.addCreateStatement(
        		"CREATE TABLE IF NOT EXISTS searchhistory"+ 
        				" ("+ 
        				"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
        				"str TEXT UNIQUE"+
        				");");
    }

    public SearchHistory(Context context)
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
    	return readTerm(cursor);
    }

    @Override
    protected boolean insertRow(Object obj, SQLiteDatabase db){
        return insertTerm((String)obj, db);
    }

    protected boolean insertTerm(String term, SQLiteDatabase db){
        ContentValues cv = new ContentValues();

        cv.put("str", term);

        return db.replace(getTableName(), null, cv)!=-1;
    }
    
    @Override
    protected TableDef getSchema(){
        return schema;
    }
    
    protected String readTerm(Cursor cursor)
    {
        return cursor.getString(cursor.getColumnIndexOrThrow("str"));
    }

    /**
     * Returns null when no terms are stored.
     */
    public List getHistory(){
    	return queryAll("_id DESC");
    }
}
