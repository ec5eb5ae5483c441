/*
 * Maps WallPaperRecord objects to rows of the PURCHASE_WALL_PAPER table for greenDAO in the same
 * pattern: Properties, createTable, both bindValues overloads and readEntity share an
 * eleven-column order. The statement index is the column position plus one, and the cursor
 * position is offset plus the column position. The key travels through getLocalId and setLocalId,
 * so a record saved without one receives the row id SQLite assigns. bindValues decides which
 * entity field fills each column, and several go to columns with other names, for example
 * thumbPath into TITLE.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.WallPaperRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is _id, reached through the entity's getLocalId and setLocalId accessors rather
 * than a field.
 */
public class PurchaseWallPaperDao extends AbstractDao<WallPaperRecord, Long> {

    public static final String TABLENAME = "PURCHASE_WALL_PAPER";

    /**
     * Properties of entity WallPaperRecord and their column names.
     */
    public static class Properties {
        /**
         * Ordinals fix the column order that createTable, bindValues (ordinal plus one) and
         * readEntity (offset plus ordinal) rely on; Id alone is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Credit = new Property(5, int.class, "credit", false, "CREDIT");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(7, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId = new Property(8, String.class, "syncId", false, "SYNC_ID");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property WallPaperType = new Property(10, int.class, "wallPaperType", false, "WALL_PAPER_TYPE");
    }


    public PurchaseWallPaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns (TIME_STAMP, UID, CREDIT, STATUS, WALL_PAPER_TYPE) are those
        // bindValues fills without a null check; UID has no UNIQUE constraint, so several rows may
        // share a uid.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_WALL_PAPER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 1: timeStamp
                "\"UID\" TEXT NOT NULL ," + // 2: uid
                "\"TITLE\" TEXT," + // 3: title
                "\"URL\" TEXT," + // 4: url
                "\"CREDIT\" INTEGER NOT NULL ," + // 5: credit
                "\"USER_ID\" TEXT," + // 6: userId
                "\"DATA_ID\" TEXT," + // 7: dataId
                "\"SYNC_ID\" TEXT," + // 8: syncId
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"WALL_PAPER_TYPE\" INTEGER NOT NULL );"); // 10: wallPaperType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_WALL_PAPER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, WallPaperRecord entity) {
        // Cleared so optional columns skipped below become NULL instead of keeping values from an
        // earlier binding of the same statement.
        stmt.clearBindings();
 
        // When getLocalId returns null, index 1 stays NULL and SQLite assigns the next _id.
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Fields go to columns as follows: createTime to TIME_STAMP, wallPaperUid to UID,
        // thumbPath to TITLE, title to URL, type to CREDIT, localPath to USER_ID, url to DATA_ID,
        // syncId to SYNC_ID, orientation to STATUS, wallPaperType to WALL_PAPER_TYPE.
        stmt.bindLong(2, entity.createTime);
        // wallPaperUid fills the NOT NULL UID column without a null check, so it has to be set
        // before the record is saved.
        stmt.bindString(3, entity.wallPaperUid);
 
        String title = entity.thumbPath;
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.title;
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.type);
 
        String userId = entity.localPath;
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String dataId = entity.url;
        if (dataId != null) {
            stmt.bindString(8, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(9, syncId);
        }
        stmt.bindLong(10, entity.orientation);
        stmt.bindLong(11, entity.wallPaperType);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, WallPaperRecord entity) {
        // Must match the DatabaseStatement overload index for index; changing the field for one
        // index in only one of them makes rows depend on which statement type wrote them.
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.createTime);
        stmt.bindString(3, entity.wallPaperUid);
 
        String title = entity.thumbPath;
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String url = entity.title;
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.type);
 
        String userId = entity.localPath;
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String dataId = entity.url;
        if (dataId != null) {
            stmt.bindString(8, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(9, syncId);
        }
        stmt.bindLong(10, entity.orientation);
        stmt.bindLong(11, entity.wallPaperType);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, so hasKey on a record built from such a row would be false.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WallPaperRecord readEntity(Cursor cursor, int offset) {
        // The constructor receives the eleven column values in column order; the trailing comments
        // name the columns, not the fields bindValues took them from, so cursor position offset+3
        // holds TITLE, which bindValues filled from thumbPath.
        WallPaperRecord entity = new WallPaperRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timeStamp
            cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.getInt(offset + 5), // credit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // syncId
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10) // wallPaperType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(WallPaperRecord entity, long rowId) {
        // Stored through setLocalId so getKey and hasKey see the new id; without it the inserted
        // record would still look unsaved.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WallPaperRecord entity) {
        if(entity != null) {
            // A null record has no key, which also makes hasKey(null) false.
            return entity.getLocalId();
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
    public boolean hasKey(WallPaperRecord entity) {
        // True once getLocalId returns an id, whether set by the caller or by
        // updateKeyAfterInsert.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, WallPaperRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
