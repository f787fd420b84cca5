/*
 * Describes one table: its name, the SQL that creates it, and the actions to run between versions.
 */
package cn.evlalia.android.storage;

import java.util.List;

interface TableDef 
{
    UpgradeAction noOpUpgrade = new NoOpUpgrade();
    
    UpgradeAction dropAndRecreate = new DropRecreateUpgrade();

    public abstract List getUpgradeStatements(int fromVersion, int toVersion);

    public abstract List getCreateStatements();

    String getTableName();
}
