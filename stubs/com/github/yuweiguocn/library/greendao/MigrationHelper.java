// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn), which Maven Central does not serve:
// only the table re-creation listener that app.data.db.DbUpgradeHelper implements.
package com.github.yuweiguocn.library.greendao;

import org.greenrobot.greendao.database.Database;

public final class MigrationHelper {
    private MigrationHelper() {
    }

    /** Creates and drops all tables of a schema during a migration. */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
