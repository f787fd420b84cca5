/*
 * Lookups on the city table of the bundled city.sqlite database: provinces, a province's cities,
 * districts by province and city, and conversion between a region id and its names and ids. List
 * queries return null rather than an empty list when nothing matches. Every method closes its
 * cursor in finally.
 */
package cn.evlalia.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CityDatabase extends AssetDatabaseOpener 
{
	/**
	 * Name of the table queried in the bundled file.
	 */
	private static String tableName = "city";
	/**
	 * Used both as the asset name and as the file name under files/databases.
	 */
	private static String dbFileName = "city.sqlite";
	
    public CityDatabase(Context context)
    {
    	super(context);
    }

    @Override
	protected String getDbName() {
		return dbFileName;
	}

	/**
	 * Collects one string per row from the named column, which must be in the query's projection.
	 * No rows gives null.
	 */
	private List readColumn(Cursor cursor, String columnName){
        if (cursor != null && cursor.getCount()>=1)
        {
            List list = new ArrayList();

            while(cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex(columnName)));
            }

            return list;
        }

        return null;
    }

    @Override
    protected int getVersion() {
        // Raising this number makes the next construction recopy the asset over the old file.
        return 6;
    }
	
	/**
     * Returns all provinces in table order.
     */
    public List getProvinces()
    {
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();

        try
        {
        	// Grouping by province gives one row per distinct province.
        	cursor = db.query(tableName, new String[] {"province"}, null, null, "province",null,
        			"rowid");
            
            return readColumn(cursor, "province");
        }
        finally
        {
            closeCursor(cursor);
        }
    }
    
    public List getDistricts(String province, String city){
    	Cursor cursor = null;
        SQLiteDatabase db = getDatabase();

        try
        {
        	// Each argument gets a trailing % and is bound, so both are prefix matches: province
        	// "Gu" matches every province beginning with "Gu". A % or _ inside an argument also
        	// acts as a wildcard. The rows are not grouped, so each matching row contributes one
        	// district.
        	cursor = db.query(tableName, new String[] {"district"}, 
        			"province LIKE ? AND city LIKE ?",new String[] {province+"%", city+"%"}, null,null,
        			"rowid");
            
            return readColumn(cursor, "district");
        }
        finally
        {
            closeCursor(cursor);
        }
    }
    
    public List getCities(String province){
    	Cursor cursor = null;
        SQLiteDatabase db = getDatabase();

        try
        {
        	// Prefix match on province, grouped so each city appears once.
        	cursor = db.query(tableName, new String[] {"city"}, 
        			"province LIKE ?",new String[] {province+"%"}, "city",null,
        			"rowid");
            
            return readColumn(cursor, "city");
        }
        finally
        {
            closeCursor(cursor);
        }
    }
    
    /**
     * Returns province, pid, city, cid and district for the given region id,
     * or null if none matches or reading fails.
     */
    public String[] getRegionById(String zrId){
    	Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        // The query runs before the try, so exceptions thrown by query itself propagate. Only
        // failures while reading the row turn into null.
        cursor = db.query(tableName, new String[] {"province", "pid", "city", "cid", "district"}, "rid=?",new String[] {zrId}, null,null,null);

        try
        {
        	// Uses only the first matching row; indexes follow the projection order.
        	if(cursor!=null && cursor.moveToNext())
        		return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)};
        	else
        		return null;
        }catch(Exception e){
        	return null;
        }finally
        {
            closeCursor(cursor);
        }
    }
    
    public String[] getIdsByNames(String province,String city,String district){
    	Cursor cursor = null;
        SQLiteDatabase db = getDatabase();

        try
        {
        	// Exact equality on all three names. Returns the first match's ids in the order pid,
        	// cid, rid, or null.
        	cursor = db.query(tableName, new String[] {"pid", "cid", "rid"}, 
        			"province=? AND city=? AND district=?",new String[] {province, city, district}, null,null,
        			null);
            
        	if(cursor!=null && cursor.moveToNext())
        		return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
        	else
        		return null;
        }
        finally
        {
            closeCursor(cursor);
        }
    }
}
