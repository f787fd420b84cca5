/*
 * Upgrade action that drops the table and rebuilds it from its create statements, losing all its
 * rows.
 */
package cn.evlalia.android.storage;

import android.database.sqlite.SQLiteDatabase;

final class DropRecreateUpgrade implements UpgradeAction
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void upgrade(TableDef tableSchema, SQLiteDatabase db, int fromVersion, int toVersion)
    {
        BaseDbHelper.log.debug("drop table and recreate ->" + tableSchema.getTableName());
        
        // IF EXISTS keeps this working when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + tableSchema.getTableName());
        
        BaseDbHelper.executeStatements(db, tableSchema);
    }
}
