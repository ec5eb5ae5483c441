/*
 * Maps DataRecord objects to rows of the HISTORY_WALL_PAPER SQLite table through greenDAO's
 * AbstractDao. On insert or update, bindValues copies 25 entity fields into positional statement
 * parameters 1 to 25. readEntity builds a DataRecord back from 25 consecutive cursor columns. The
 * nullable Long localId is the key: it is left NULL on a new entity so SQLite assigns the row id,
 * which updateKeyAfterInsert then writes back. The static createTable and dropTable calls manage
 * the schema, and Properties describes the columns for query building.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.DataRecord;

import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class HistoryWallPaperDao extends AbstractDao {

    public static final String TABLENAME = "HISTORY_WALL_PAPER";
    /**
     * Holds the DaoSession handed to the constructor, which is also passed to the superclass;
     * despite its name it is the session, not the DaoConfig.
     */
    public DaoSession daoConfig;

    public HistoryWallPaperDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoConfig = daoSession;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base DAO's bulk inserts write each generated row id back into
        // its entity through updateKeyAfterInsert.
        return true;
    }

    @Override
    public void attachEntity(Object entity) {
        // Called when an entity is attached to the identity scope; the cast throws
        // ClassCastException for anything other than a DataRecord, and requireNonNull throws on
        // null; nothing else is recorded.
        Objects.requireNonNull((DataRecord) entity);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        DataRecord entity = (DataRecord) o;
        // The statement is reused across entities, so clearing first matters: every position
        // skipped below for a null field becomes SQL NULL. Without it, a record with a null url
        // bound after one whose url was "a.jpg" would silently store "a.jpg" again at position 5.
        stmt.clearBindings();
 
        Long localId = entity.localId;
        // A null localId leaves position 1 unbound, so SQLite generates the id on insert; a set id
        // updates or inserts that exact row.
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        // Positions 2, 3, 4, 10, 11, 15, 16, 20 and 21 are always bound; uid and realUid have no
        // null check, so a null in either makes Android's bindString throw
        // IllegalArgumentException.
        stmt.bindLong(2, entity.createTime);
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.realUid);
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String thumbnailPath = entity.thumbnailPath;
        if (thumbnailPath != null) {
            stmt.bindString(7, thumbnailPath);
        }
 
        String remoteUid = entity.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(8, remoteUid);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }
        // width and height are ints widened to long for binding; readEntity narrows them back with
        // getInt.
        stmt.bindLong(10, entity.width);
        stmt.bindLong(11, entity.height);
 
        String format = entity.format;
        if (format != null) {
            stmt.bindString(12, format);
        }
 
        String color = entity.color;
        if (color != null) {
            stmt.bindString(13, color);
        }
 
        String tags = entity.tags;
        if (tags != null) {
            stmt.bindString(14, tags);
        }
        stmt.bindLong(15, entity.orientation);
        stmt.bindLong(16, entity.sortOrder);
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(17, category);
        }
 
        String author = entity.author;
        if (author != null) {
            stmt.bindString(18, author);
        }
 
        // updateTime is a nullable Long, unlike createTime, so only it can be stored as NULL.
        Long updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindLong(19, updateTime);
        }
        stmt.bindLong(20, entity.status);
        stmt.bindLong(21, entity.retryCount);
 
        String localPath = entity.localPath;
        if (localPath != null) {
            stmt.bindString(22, localPath);
        }
 
        String localCache = entity.localCache;
        if (localCache != null) {
            stmt.bindString(23, localCache);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(24, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(25, syncId);
        }
    }

    /**
     * Same binding for greenDAO's Database abstraction; the two overloads must bind identical
     * fields at identical positions, so a change to one has to be made in the other.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object o) {
        DataRecord entity = (DataRecord) o;
        stmt.clearBindings();
 
        Long localId = entity.localId;
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        stmt.bindLong(2, entity.createTime);
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.realUid);
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String thumbnailPath = entity.thumbnailPath;
        if (thumbnailPath != null) {
            stmt.bindString(7, thumbnailPath);
        }
 
        String remoteUid = entity.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(8, remoteUid);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.width);
        stmt.bindLong(11, entity.height);
 
        String format = entity.format;
        if (format != null) {
            stmt.bindString(12, format);
        }
 
        String color = entity.color;
        if (color != null) {
            stmt.bindString(13, color);
        }
 
        String tags = entity.tags;
        if (tags != null) {
            stmt.bindString(14, tags);
        }
        stmt.bindLong(15, entity.orientation);
        stmt.bindLong(16, entity.sortOrder);
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(17, category);
        }
 
        String author = entity.author;
        if (author != null) {
            stmt.bindString(18, author);
        }
 
        Long updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindLong(19, updateTime);
        }
        stmt.bindLong(20, entity.status);
        stmt.bindLong(21, entity.retryCount);
 
        String localPath = entity.localPath;
        if (localPath != null) {
            stmt.bindString(22, localPath);
        }
 
        String localCache = entity.localCache;
        if (localCache != null) {
            stmt.bindString(23, localCache);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(24, dataId);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(25, syncId);
        }
    }

    @Override
    public Object getKey(Object o) {
        DataRecord entity = (DataRecord) o;
        // Returns null both for a null entity and for one not yet inserted, which is what hasKey
        // tests.
        return entity != null ? entity.localId : null;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Reads the columns starting at offset, in the same order as the bind positions: with
        // offset 0, localId comes from column 0 and syncId from column 24; a nonzero offset skips
        // columns that precede this table's columns in the result set. Nullable columns are tested
        // with isNull first because getLong and getString would otherwise turn NULL into 0 or null
        // inconsistently, while columns read directly are assumed never to be NULL.
        DataRecord entity = new DataRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.getLong(offset + 1), // createTime
            cursor.getString(offset + 2), // uid
            cursor.getString(offset + 3), // realUid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail_path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remote_uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.getInt(offset + 9), // width
            cursor.getInt(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // format
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // color
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tags
            cursor.getInt(offset + 14), // orientation
            cursor.getInt(offset + 15), // sort_order
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // category
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // author
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // update_time
            cursor.getInt(offset + 19), // status
            cursor.getInt(offset + 20), // retry_count
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // local_path
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // local_cache
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // dataId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // syncId
        );
        return entity;
    }
     
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Reads only the key column; NULL maps to a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((DataRecord) entity).localId = rowId;
        // The row id from the insert becomes both the entity's localId and the key greenDAO uses
        // in its identity scope; for example, an insert returning 42 sets localId to 42 and
        // returns 42.
        return rowId;
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates 25 columns whose positions are given in the trailing numbers; AUTOINCREMENT
        // keeps SQLite from reusing ids of deleted rows, and each NOT NULL column rejects an
        // insert that binds no value there.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_WALL_PAPER\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," //0
                + "\"TIME_STAMP\" INTEGER NOT NULL ," //1
                + "\"UID\" TEXT NOT NULL ," //2
                + "\"KIND\" TEXT NOT NULL ," //3
                + "\"SUB_TITLE\" TEXT," //4
                + "\"TITLE\" TEXT," //5
                + "\"DOWNLOAD_CNT\" TEXT," //6
                + "\"PATH\" TEXT," //7
                + "\"URL\" TEXT," //8
                + "\"HEIGHT\" INTEGER NOT NULL ," //9
                + "\"WIDTH\" INTEGER NOT NULL ," //10
                + "\"RGB\" TEXT," //11
                + "\"SIZE\" TEXT," //12
                + "\"THUMBNAIL_URL\" TEXT," //13
                + "\"THUMBNAIL_HEIGHT\" INTEGER NOT NULL ," //14
                + "\"THUMBNAIL_WIDTH\" INTEGER NOT NULL ," //15
                + "\"THUMBNAIL_RGB\" TEXT," //16
                + "\"THUMBNAIL_SIZE\" TEXT," //17
                + "\"DOWNLOAD_INFO_ID\" INTEGER," //18
                + "\"WALL_PAPER_TYPE\" INTEGER NOT NULL ," //19
                + "\"RESOURCE_TYPE\" INTEGER NOT NULL ," //20
                + "\"REMOTE_UID\" TEXT," //21
                + "\"USER_ID\" TEXT," //22
                + "\"DATA_ID\" TEXT," //23
                + "\"SYNC_ID\" TEXT);"); //24
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_WALL_PAPER\"";
        db.execSQL(sql);
    }

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
     * ordinals match the column positions in createTable and are what query conditions refer to.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp =  new Property(1, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Uid =  new Property(2, String.class, "uid", false, "UID");
        public final static Property Kind =  new Property(3, String.class, "kind", false, "KIND");
        public final static Property SubTitle =  new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Title =  new Property(5, String.class, "title", false, "TITLE");
        public final static Property DownloadCnt =  new Property(6, String.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property Path =  new Property(7, String.class, "path", false, "PATH");
        public final static Property Url =  new Property(8, String.class, "url", false, "URL");
        public final static Property Height =  new Property(9, int.class, "height", false, "HEIGHT");
        public final static Property Width =  new Property(10, int.class, "width", false, "WIDTH");
        public final static Property Rgb =  new Property(11, String.class, "rgb", false, "RGB");
        public final static Property Size =  new Property(12, String.class, "size", false, "SIZE");
        public final static Property ThumbnailUrl =  new Property(13, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ThumbnailHeight =  new Property(14, int.class, "thumbnailHeight", false, "THUMBNAIL_HEIGHT");
        public final static Property ThumbnailWidth =  new Property(15, int.class, "thumbnailWidth", false, "THUMBNAIL_WIDTH");
        public final static Property ThumbnailRgb =  new Property(16, String.class, "thumbnailRgb", false, "THUMBNAIL_RGB");
        public final static Property ThumbnailSize =  new Property(17, String.class, "thumbnailSize", false, "THUMBNAIL_SIZE");
        public final static Property DownloadInfoId =  new Property(18, Long.class, "downloadInfoId", false, "DOWNLOAD_INFO_ID");
        public final static Property WallPaperType =  new Property(19, int.class, "wallPaperType", false, "WALL_PAPER_TYPE");
        public final static Property ResourceType =  new Property(20, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property RemoteUid =  new Property(21, String.class, "remoteUid", false, "REMOTE_UID");
        public final static Property UserId =  new Property(22, String.class, "userId", false, "USER_ID");
        public final static Property DataId =  new Property(23, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId =  new Property(24, String.class, "syncId", false, "SYNC_ID");
    };

    @Override
    public boolean hasKey(Object entity) {
        // True only once an inserted or loaded entity carries a non-null localId.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
