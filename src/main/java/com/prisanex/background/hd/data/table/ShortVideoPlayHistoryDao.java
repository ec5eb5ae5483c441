/*
 * Stores PaperTask objects in the DISCOVER_FINISHED_VIDEO table through greenDAO. Properties,
 * createTable, both bindValues overloads and readEntity agree on a nine-column order, binding at
 * the column position plus one and reading at offset plus the column position. The key lives in
 * the entity's localId field: a null localId lets SQLite assign the row id, which
 * updateKeyAfterInsert then writes back. bindValues fills columns from fields with other names, so
 * the column names alone do not tell which PaperTask value a row holds.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.PaperTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ShortVideoPlayHistoryDao extends AbstractDao<PaperTask, Long> {

    public static final String TABLENAME = "DISCOVER_FINISHED_VIDEO";


    public static class Properties {
        /**
         * Ordinals follow the column order in createTable; Finished is declared boolean but lives
         * in an INTEGER column as 1 or 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ParentUid = new Property(2, String.class, "parentUid", false, "PARENT_UID");
        public final static Property Finished = new Property(3, boolean.class, "finished", false, "FINISHED");
        public final static Property ReleaseTime = new Property(4, long.class, "releaseTime", false, "RELEASE_TIME");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CurrentPos = new Property(6, long.class, "currentPos", false, "CURRENT_POS");
        public final static Property NumName = new Property(7, String.class, "numName", false, "NUM_NAME");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
    }


    public ShortVideoPlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is UNIQUE, so several rows may share a UID; UID, PARENT_UID, NUM_NAME and
        // USER_ID may be NULL, while the four INTEGER columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_FINISHED_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"PARENT_UID\" TEXT," + // 2: parentUid
                "\"FINISHED\" INTEGER NOT NULL ," + // 3: finished
                "\"RELEASE_TIME\" INTEGER NOT NULL ," + // 4: releaseTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"CURRENT_POS\" INTEGER NOT NULL ," + // 6: currentPos
                "\"NUM_NAME\" TEXT," + // 7: numName
                "\"USER_ID\" TEXT);"); // 8: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_FINISHED_VIDEO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, PaperTask entity) {
        // Cleared so a null uid, parentUid, savePath or tempPath becomes NULL instead of keeping a
        // value from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.localId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getWuid feeds UID and getParentUid feeds PARENT_UID; a null from either leaves that
        // column NULL.
        String uid = entity.getWuid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String parentUid = entity.getParentUid();
        if (parentUid != null) {
            stmt.bindString(3, parentUid);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true,
        // so true goes to 1 and back to true.
        stmt.bindLong(4, entity.isFinished() ? 1L: 0L);
        // startTime goes to RELEASE_TIME, endTime to UPDATE_TIME, downloadedBytes to CURRENT_POS,
        // and below savePath to NUM_NAME and tempPath to USER_ID.
        stmt.bindLong(5, entity.startTime);
        stmt.bindLong(6, entity.endTime);
        stmt.bindLong(7, entity.downloadedBytes);
 
        String numName = entity.savePath;
        if (numName != null) {
            stmt.bindString(8, numName);
        }
 
        String userId = entity.tempPath;
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, PaperTask entity) {
        // Must match the DatabaseStatement overload index for index, or a row's content would
        // depend on which statement type wrote it.
        stmt.clearBindings();
 
        Long id = entity.localId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getWuid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String parentUid = entity.getParentUid();
        if (parentUid != null) {
            stmt.bindString(3, parentUid);
        }
        stmt.bindLong(4, entity.isFinished() ? 1L: 0L);
        stmt.bindLong(5, entity.startTime);
        stmt.bindLong(6, entity.endTime);
        stmt.bindLong(7, entity.downloadedBytes);
 
        String numName = entity.savePath;
        if (numName != null) {
            stmt.bindString(8, numName);
        }
 
        String userId = entity.tempPath;
        if (userId != null) {
            stmt.bindString(9, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is 0 for a plain query on this table; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PaperTask readEntity(Cursor cursor, int offset) {
        // The constructor takes the nine values in column order; FINISHED is read as a short and
        // compared with 0, and the three long columns are NOT NULL, so they are read without an
        // isNull check.
        PaperTask entity = new PaperTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentUid
            cursor.getShort(offset + 3) != 0, // finished
            cursor.getLong(offset + 4), // releaseTime
            cursor.getLong(offset + 5), // updateTime
            cursor.getLong(offset + 6), // currentPos
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // numName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // userId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(PaperTask entity, long rowId) {
        // rowId equals the new row's _id, because _id is an INTEGER PRIMARY KEY, so writing it
        // into localId lets later updates and deletes by key reach this row.
        entity.localId = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PaperTask entity) {
        // A null task has no key, which also makes hasKey(null) false.
        if(entity != null) {
            return entity.localId;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    

    @Override
    public boolean hasKey(PaperTask entity) {
        // True once localId is set; a task not yet inserted and holding a null localId reports
        // false.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, PaperTask entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
