/*
 * One step applied to a table when the database version rises.
 */
package cn.evlalia.android.storage;

import android.database.sqlite.SQLiteDatabase;

interface UpgradeAction
{
    /**
     * 执行表的升级操作.
     */
    public abstract void upgrade(TableDef tableSchema, SQLiteDatabase db, int fromVersion, int toVersion);
}
