/*
 * Upgrade action that leaves the table and its rows untouched and only writes a debug log line.
 */
package cn.evlalia.android.storage;

import android.database.sqlite.SQLiteDatabase;

final class NoOpUpgrade implements UpgradeAction
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void upgrade(TableDef tableSchema, SQLiteDatabase db, int fromVersion, int toVersion)
    {
        BaseDbHelper.log.debug("DO NOT UPDATE specified"); //$NON-NLS-1$
    }
}
