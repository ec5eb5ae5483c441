/*
 * Maps CreditRecord objects to rows of the CREDIT_RECORD SQLite table through greenDAO's
 * AbstractDao. Each record holds a time stamp, a total, the amounts added and consumed, a type,
 * and optional text fields. bindValues writes fields to statement parameters at ordinal plus one,
 * and readEntity reads them back at cursor offset plus ordinal. createTable declares the columns
 * in that same order, so all three must be changed together.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisanex.background.hd.data.bean.CreditRecord;
import app.data.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CreditRecordDao extends AbstractDao<CreditRecord, Long> {

    public static final String TABLENAME = "CREDIT_RECORD";

    /**
     * Properties of entity CreditRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * totalCredit is a long while the increase and consumed amounts are ints; all three are
         * stored in SQLite INTEGER columns.
         */
        public final static Property TotalCredit = new Property(2, long.class, "totalCredit", false, "TOTAL_CREDIT");
        public final static Property IncreaseCredit = new Property(3, int.class, "increaseCredit", false, "INCREASE_CREDIT");
        public final static Property ConsumedCredit = new Property(4, int.class, "consumedCredit", false, "CONSUMED_CREDIT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(9, String.class, "dataId", false, "DATA_ID");
        /**
         * Last ordinal, 10, so it is bound to parameter 11 and read at offset + 10.
         */
        public final static Property SyncId = new Property(10, String.class, "syncId", false, "SYNC_ID");
    }


    public CreditRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation do nothing on an existing table; without it, execSQL fails
        // when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the five primitive fields are NOT NULL. desc, uid and the three id strings are
        // nullable, so every text column here may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDIT_RECORD\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"TIME_STAMP\" INTEGER NOT NULL ," + // 1: timeStamp
            "\"TOTAL_CREDIT\" INTEGER NOT NULL ," + // 2: totalCredit
            "\"INCREASE_CREDIT\" INTEGER NOT NULL ," + // 3: increaseCredit
            "\"CONSUMED_CREDIT\" INTEGER NOT NULL ," + // 4: consumedCredit
            "\"TYPE\" INTEGER NOT NULL ," + // 5: type
            "\"DESC\" TEXT," + // 6: desc
            "\"UID\" TEXT," + // 7: uid
            "\"USER_ID\" TEXT," + // 8: user_id
            "\"DATA_ID\" TEXT," + //9：data_id
            "\"SYNC_ID\" TEXT);"); //10：sync_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREDIT_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CreditRecord entity) {
        // Clearing before binding keeps a skipped nullable field from reusing the previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite assigns the AUTOINCREMENT key.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        stmt.bindLong(3, entity.totalCredit);
        // The int fields widen to long for bindLong, and readEntity narrows them back with getInt.
        stmt.bindLong(4, entity.increaseCredit);
        stmt.bindLong(5, entity.consumedCredit);
        stmt.bindLong(6, entity.type);

        // Every text field in this table is optional: each is bound only when non-null, and
        // otherwise the column stores NULL.
        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(10, dataId);
        }
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(11, syncId);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CreditRecord entity) {
        // Uses the same order and null handling as the DatabaseStatement overload; the two must
        // stay identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        stmt.bindLong(3, entity.totalCredit);
        stmt.bindLong(4, entity.increaseCredit);

        stmt.bindLong(5, entity.consumedCredit);
        stmt.bindLong(6, entity.type);

        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(10, dataId);
        }
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(11, syncId);
        }
    }

    @Override
    public Long getKey(CreditRecord entity) {
        // Returns null for a null entity, while hasKey dereferences its argument.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CreditRecord entity) {
        // Returns false until an insert, or a read from the table, has given the record an id.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows a CreditRecord to be refreshed in place through the three-argument readEntity.
        return true;
    }

    @Override
    public CreditRecord readEntity(Cursor cursor, int offset) {
        // Column positions start at offset; for example, offset 0 reads totalCredit from column 2.
        // SQL NULL in a text column becomes Java null through the isNull checks.
        CreditRecord entity = new CreditRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getLong(offset + 2), // totalCredit
            cursor.getInt(offset + 3), // increaseCredit
            cursor.getInt(offset + 4), // consumedCredit
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dataId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // syncId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CreditRecord entity, int offset) {
        // Refreshes an existing object field by field, with the same positions and null handling
        // as the constructor path.
        entity.id = (cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.timeStamp = (cursor.getLong(offset + 1));
        entity.totalCredit = (cursor.getLong(offset + 2));
        entity.increaseCredit = (cursor.getInt(offset + 3));
        entity.consumedCredit = (cursor.getInt(offset + 4));
        entity.type = (cursor.getInt(offset + 5));
        entity.desc = (cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.uid = (cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.userId = (cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.dataId = (cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.syncId = (cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long updateKeyAfterInsert(CreditRecord entity, long rowId) {
        // Writes the SQLite row id back so the record has a key for later updates and deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset + 0; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
