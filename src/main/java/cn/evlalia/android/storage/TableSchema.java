/*
 * Mutable TableDef with a table name, create statements kept in insertion order, and upgrade lists
 * keyed by target version.
 */
package cn.evlalia.android.storage;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class TableSchema implements TableDef 
{ 	
    private String tableName;

    public TableSchema(String tableName)
    {
        this.tableName = tableName;
    }

    private List createStatements = new ArrayList();

    private SparseArray upgradeStatements = new SparseArray();

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTableName()
    {
        return tableName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getUpgradeStatements(int fromVersion, int toVersion)
    {
        // Collects the lists for each version after fromVersion up to toVersion, in ascending
        // order. From 1 to 3 gives version 2's entries, then version 3's. Equal or reversed
        // versions give an empty list.
        List ret = new ArrayList();

        for (int v = fromVersion + 1; v <= toVersion; v++)
        {
            List forCurrentVersion = (List)upgradeStatements.get(v);
            if (forCurrentVersion != null)
            {
                ret.addAll(forCurrentVersion);
            }
        }

        return ret;
    }

    /**
     * Adds a creation SQL statement to the schema.
     */
    void addCreateStatement(String sql)
    {
        createStatements.add(sql);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getCreateStatements()
    {
        // Returns the live field, so changes made by callers alter this schema.
        return createStatements;
    }
}
