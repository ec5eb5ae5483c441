/*
 * Maps DbWallPaperRecord objects to rows of the PERSONALIZED_WALL_PAPER table for greenDAO.
 * Properties, createTable, both bindValues overloads and readEntity share one column order, so the
 * column at position i is bound at statement index i+1 and read back from cursor position
 * offset+i. Writes go from entity to statement through bindValues, and after an insert
 * updateKeyAfterInsert copies the new row id into entity.id. Reads build a new entity from the
 * cursor in readEntity, while readKey pulls only the _id. createTable must have run before any of
 * these, and PERSONALIZED_UID is UNIQUE, so each of its values can appear in one row only.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.DbWallPaperRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is the _id column, kept in the entity's public id field, which getKey reads and
 * updateKeyAfterInsert writes.
 */
public class PersonalizedWallPaperDao extends AbstractDao<DbWallPaperRecord, Long> {

    /**
     * createTable and dropTable spell this table name out as their own literals, so renaming it
     * means changing all three places.
     */
    public static final String TABLENAME = "PERSONALIZED_WALL_PAPER";

    /**
     * Properties of entity DbWallPaperRecord and their column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in createTable and its cursor offset in readEntity,
         * so renumbering one entry without moving the others reads the wrong column. Id is the
         * only entry flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Entries with primitive types (long, int) sit on NOT NULL columns and are bound without
         * null checks; String entries may be null except uid, personalizedUid and kind, whose
         * columns are also NOT NULL.
         */
        public final static Property TimeStamp = new Property(1, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property PersonalizedUid = new Property(3, String.class, "personalizedUid", false, "PERSONALIZED_UID");
        public final static Property Kind = new Property(4, String.class, "kind", false, "KIND");
        public final static Property SubTitle = new Property(5, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property DownloadCnt = new Property(6, String.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property Height = new Property(10, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property Rgb = new Property(12, String.class, "rgb", false, "RGB");
        public final static Property Size = new Property(13, String.class, "size", false, "SIZE");
        public final static Property ThumbnailUrl = new Property(14, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ThumbnailHeight = new Property(15, int.class, "thumbnailHeight", false, "THUMBNAIL_HEIGHT");
        public final static Property ThumbnailWidth = new Property(16, int.class, "thumbnailWidth", false, "THUMBNAIL_WIDTH");
        public final static Property ThumbnailRgb = new Property(17, String.class, "thumbnailRgb", false, "THUMBNAIL_RGB");
        public final static Property ThumbnailSize = new Property(18, String.class, "thumbnailSize", false, "THUMBNAIL_SIZE");
        public final static Property WallPaperType = new Property(19, int.class, "wallPaperType", false, "WALL_PAPER_TYPE");
        public final static Property ResourceType = new Property(20, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property UserId = new Property(21, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(22, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId = new Property(23, String.class, "syncId", false, "SYNC_ID");
    }


    public PersonalizedWallPaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing; with false a second call fails because the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a new id
        // that is never reused from a deleted row; PERSONALIZED_UID is NOT NULL UNIQUE, so a
        // second row with the same value fails a plain INSERT, while INSERT OR REPLACE deletes the
        // older row.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONALIZED_WALL_PAPER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 1: timeStamp
                "\"UID\" TEXT NOT NULL ," + // 2: uid
                "\"PERSONALIZED_UID\" TEXT NOT NULL UNIQUE ," + // 3: personalizedUid
                "\"KIND\" TEXT NOT NULL ," + // 4: kind
                "\"SUB_TITLE\" TEXT," + // 5: subTitle
                "\"DOWNLOAD_CNT\" TEXT," + // 6: downloadCnt
                "\"TITLE\" TEXT," + // 7: title
                "\"PATH\" TEXT," + // 8: path
                "\"URL\" TEXT," + // 9: url
                "\"HEIGHT\" INTEGER NOT NULL ," + // 10: height
                "\"WIDTH\" INTEGER NOT NULL ," + // 11: width
                "\"RGB\" TEXT," + // 12: rgb
                "\"SIZE\" TEXT," + // 13: size
                "\"THUMBNAIL_URL\" TEXT," + // 14: thumbnailUrl
                "\"THUMBNAIL_HEIGHT\" INTEGER NOT NULL ," + // 15: thumbnailHeight
                "\"THUMBNAIL_WIDTH\" INTEGER NOT NULL ," + // 16: thumbnailWidth
                "\"THUMBNAIL_RGB\" TEXT," + // 17: thumbnailRgb
                "\"THUMBNAIL_SIZE\" TEXT," + // 18: thumbnailSize
                "\"WALL_PAPER_TYPE\" INTEGER NOT NULL ," + // 19: wallPaperType
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 20: resourceType
                "\"USER_ID\" TEXT," + // 21: userId
                "\"DATA_ID\" TEXT," + // 22: dataId
                "\"SYNC_ID\" TEXT);"); // 23: syncId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONALIZED_WALL_PAPER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, DbWallPaperRecord entity) {
        // Cleared first because a statement can be bound again for another entity: optional fields
        // below are skipped when null, and without the clear they would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // Statement indexes start at 1, so each index is the Properties ordinal plus one (_id
        // ordinal 0 at index 1, TITLE ordinal 7 at index 8); a null id leaves index 1 NULL so
        // SQLite assigns the key.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        // uid, personalizedUid and kind are bound with no null check, matching their NOT NULL
        // columns, so a null in any of them cannot be stored.
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.personalizedUid);
        stmt.bindString(5, entity.kind);
 
        String subTitle = entity.subTitle;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
 
        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(7, downloadCnt);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(10, url);
        }
        // height and width are ints widened to long for bindLong and read back with getInt in
        // readEntity, so values outside the int range never occur here.
        stmt.bindLong(11, entity.height);
        stmt.bindLong(12, entity.width);
 
        String rgb = entity.rgb;
        if (rgb != null) {
            stmt.bindString(13, rgb);
        }
 
        String size = entity.size;
        if (size != null) {
            stmt.bindString(14, size);
        }
 
        String thumbnailUrl = entity.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(15, thumbnailUrl);
        }
        stmt.bindLong(16, entity.thumbnailHeight);
        stmt.bindLong(17, entity.thumbnailWidth);
 
        String thumbnailRgb = entity.thumbnailRgb;
        if (thumbnailRgb != null) {
            stmt.bindString(18, thumbnailRgb);
        }
 
        String thumbnailSize = entity.thumbnailSize;
        if (thumbnailSize != null) {
            stmt.bindString(19, thumbnailSize);
        }
        stmt.bindLong(20, entity.wallPaperType);
        stmt.bindLong(21, entity.resourceType);
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(22, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(23, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(24, syncId);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DbWallPaperRecord entity) {
        // Same mapping as the DatabaseStatement overload above, for Android's SQLiteStatement; the
        // two must keep the same indexes and fields, or a row's content would depend on which
        // statement type wrote it.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.personalizedUid);
        stmt.bindString(5, entity.kind);
 
        String subTitle = entity.subTitle;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
 
        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(7, downloadCnt);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(10, url);
        }
        stmt.bindLong(11, entity.height);
        stmt.bindLong(12, entity.width);
 
        String rgb = entity.rgb;
        if (rgb != null) {
            stmt.bindString(13, rgb);
        }
 
        String size = entity.size;
        if (size != null) {
            stmt.bindString(14, size);
        }
 
        String thumbnailUrl = entity.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(15, thumbnailUrl);
        }
        stmt.bindLong(16, entity.thumbnailHeight);
        stmt.bindLong(17, entity.thumbnailWidth);
 
        String thumbnailRgb = entity.thumbnailRgb;
        if (thumbnailRgb != null) {
            stmt.bindString(18, thumbnailRgb);
        }
 
        String thumbnailSize = entity.thumbnailSize;
        if (thumbnailSize != null) {
            stmt.bindString(19, thumbnailSize);
        }
        stmt.bindLong(20, entity.wallPaperType);
        stmt.bindLong(21, entity.resourceType);
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(22, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(23, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(24, syncId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query on this
        // table; isNull is checked first so a NULL _id comes back as null and not as whatever
        // getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbWallPaperRecord readEntity(Cursor cursor, int offset) {
        // The constructor takes the 24 values positionally in column order, offset+0 to offset+23;
        // nullable columns go through isNull and arrive as null, while NOT NULL columns are read
        // directly. With offset 0, TITLE comes from cursor column 7.
        DbWallPaperRecord entity = new DbWallPaperRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timeStamp
            cursor.getString(offset + 2), // uid
            cursor.getString(offset + 3), // personalizedUid
            cursor.getString(offset + 4), // kind
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadCnt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // path
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.getInt(offset + 10), // height
            cursor.getInt(offset + 11), // width
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rgb
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // size
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbnailUrl
            cursor.getInt(offset + 15), // thumbnailHeight
            cursor.getInt(offset + 16), // thumbnailWidth
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // thumbnailRgb
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbnailSize
            cursor.getInt(offset + 19), // wallPaperType
            cursor.getInt(offset + 20), // resourceType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // dataId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // syncId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DbWallPaperRecord entity, long rowId) {
        // rowId is the id SQLite assigned on insert; since _id is an INTEGER PRIMARY KEY it equals
        // the row's _id, so an entity inserted with a null id and given row 5 gets id 5, and later
        // updates and deletes by key reach that row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbWallPaperRecord entity) {
        // A null entity has no key, which also makes hasKey(null) return false.
        if(entity != null) {
            return entity.id;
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
    public boolean hasKey(DbWallPaperRecord entity) {
        // True once id is set, either before insert or by updateKeyAfterInsert; a new entity with
        // a null id reports false.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, DbWallPaperRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
