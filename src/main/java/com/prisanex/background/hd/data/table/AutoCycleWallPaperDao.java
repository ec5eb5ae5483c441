/*
 * Maps AutoCycleWallPaper objects to rows of the AUTO_CYCLE_WALL_PAPER SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, the two bindValues methods
 * copy an entity's fields into a prepared statement for insert or update, and the readEntity and
 * readKey methods rebuild objects from a cursor. All of them depend on one fixed column order, the
 * ordinal given in Properties: statement parameter n holds ordinal n-1, and cursor column offset+n
 * holds ordinal n. Adding or moving a column means changing Properties, createTable, both
 * bindValues methods and both readEntity methods together.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.AutoCycleWallPaper;
import app.data.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AutoCycleWallPaperDao extends AbstractDao<AutoCycleWallPaper, Long> {

    /**
     * Table name for this DAO. The same literal is repeated inside createTable and dropTable, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "AUTO_CYCLE_WALL_PAPER";

    /**
     * Properties of entity AutoCycleWallPaper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal used for binding and reading, and the boolean
         * marks the primary key. The last argument is the SQL column name, which here is "_id"
         * rather than the upper-case form the other columns use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property RealUid = new Property(3, String.class, "realUid", false, "REAL_UID");
        public final static Property Kind = new Property(4, String.class, "kind", false, "KIND");
        public final static Property SubTitle = new Property(5, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property DownloadCnt = new Property(7, String.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property Height = new Property(10, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property Rgb = new Property(12, String.class, "rgb", false, "RGB");
        public final static Property Size = new Property(13, String.class, "size", false, "SIZE");
        public final static Property ThumbnailUrl = new Property(14, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ThumbnailHeight = new Property(15, int.class, "thumbnailHeight", false, "THUMBNAIL_HEIGHT");
        public final static Property ThumbnailWidth = new Property(16, int.class, "thumbnailWidth", false, "THUMBNAIL_WIDTH");
        public final static Property ThumbnailRgb = new Property(17, String.class, "thumbnailRgb", false, "THUMBNAIL_RGB");
        public final static Property ThumbnailSize = new Property(18, String.class, "thumbnailSize", false, "THUMBNAIL_SIZE");
        public final static Property DownloadInfoId = new Property(19, Long.class, "downloadInfoId", false, "DOWNLOAD_INFO_ID");
        public final static Property RemoteUid = new Property(20, String.class, "remoteUid", false, "REMOTE_UID");
        public final static Property WallPaperType = new Property(21, int.class, "wallPaperType", false, "WALL_PAPER_TYPE");
        public final static Property ResourceType = new Property(22, int.class, "resourceType", false, "RESOURCE_TYPE");
        /**
         * cycleIndex is a primitive long, so its column is NOT NULL and every row carries a value.
         */
        public final static Property CycleIndex = new Property(23, long.class, "cycleIndex", false, "CYCLE_INDEX");
        /**
         * Stored in an INTEGER column holding 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsPersinal = new Property(24, boolean.class, "isPersinal", false, "IS_PERSINAL");
        public final static Property UserId = new Property(25, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(26, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId = new Property(27, String.class, "syncId", false, "SYNC_ID");
    }


    /**
     * greenDAO passes in the config holding the table metadata and statements, and the session
     * that owns this DAO.
     */
    public AutoCycleWallPaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals exactly, because bindValues and
        // readEntity address columns by position. Primitive fields become NOT NULL columns and the
        // String and Long fields stay nullable, except uid, realUid and kind, which are declared
        // NOT NULL text.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_CYCLE_WALL_PAPER\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"TIME_STAMP\" INTEGER NOT NULL ," + // 1: timeStamp
            "\"UID\" TEXT NOT NULL ," + // 2: uid
            "\"REAL_UID\" TEXT NOT NULL ," + // 3: realUid
            "\"KIND\" TEXT NOT NULL ," + // 4: kind
            "\"SUB_TITLE\" TEXT," + // 5: subTitle
            "\"TITLE\" TEXT," + // 6: title
            "\"DOWNLOAD_CNT\" TEXT," + // 7: downloadCnt
            "\"URL\" TEXT," + // 8: url
            "\"PATH\" TEXT," + // 9: path
            "\"HEIGHT\" INTEGER NOT NULL ," + // 10: height
            "\"WIDTH\" INTEGER NOT NULL ," + // 11: width
            "\"RGB\" TEXT," + // 12: rgb
            "\"SIZE\" TEXT," + // 13: size
            "\"THUMBNAIL_URL\" TEXT," + // 14: thumbnailUrl
            "\"THUMBNAIL_HEIGHT\" INTEGER NOT NULL ," + // 15: thumbnailHeight
            "\"THUMBNAIL_WIDTH\" INTEGER NOT NULL ," + // 16: thumbnailWidth
            "\"THUMBNAIL_RGB\" TEXT," + // 17: thumbnailRgb
            "\"THUMBNAIL_SIZE\" TEXT," + // 18: thumbnailSize
            "\"DOWNLOAD_INFO_ID\" INTEGER," + // 19: downloadInfoId
            "\"REMOTE_UID\" TEXT," + // 20: remoteUid
            "\"WALL_PAPER_TYPE\" INTEGER NOT NULL ," + // 21: wallPaperType
            "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 22: resourceType
            "\"CYCLE_INDEX\" INTEGER NOT NULL ," + // 23: cycleIndex
            "\"IS_PERSINAL\" INTEGER NOT NULL ," + // 24: isPersinal
            "\"USER_ID\" TEXT," + // 25: userId
            "\"DATA_ID\" TEXT," + // 26: dataId
            "\"SYNC_ID\" TEXT);"); // 27: syncId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_CYCLE_WALL_PAPER\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, AutoCycleWallPaper entity) {
        // The statement is reused across entities, so it must be cleared first. A nullable field
        // skipped below then ends up as SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so the row is inserted with NULL for the INTEGER
        // PRIMARY KEY and SQLite assigns the next AUTOINCREMENT value.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        // uid, realUid and kind are bound without a null check, so callers must fill them before
        // saving; their columns are also NOT NULL.
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.realUid);
        stmt.bindString(5, entity.kind);

        // Each nullable field follows the same pattern: it is bound when set and otherwise left
        // cleared, so the column stores NULL.
        String subTitle = entity.subTitle;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(7, title);
        }

        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(8, downloadCnt);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(9, url);
        }

        String path = entity.path;
        if (path != null) {
            stmt.bindString(10, path);
        }
        // The parameter index is the Properties ordinal plus one, because statement parameters
        // start at 1; height has ordinal 10 and goes to parameter 11.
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

        Long downloadInfoId = entity.downloadInfoId;
        if (downloadInfoId != null) {
            stmt.bindLong(20, downloadInfoId);
        }

        String remoteUid = entity.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(21, remoteUid);
        }
        stmt.bindLong(22, entity.wallPaperType);
        stmt.bindLong(23, entity.resourceType);
        stmt.bindLong(24, entity.cycleIndex);
        // The boolean becomes 1 or 0, which readEntity turns back into a boolean with a non-zero
        // test.
        stmt.bindLong(25, entity.isPersinal ? 1L : 0L);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(26, userId);
        }

        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(27, dataId);
        }

        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(28, syncId);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, AutoCycleWallPaper entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both overloads must bind identical indices so either path writes the same row.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.timeStamp);
        // The same non-null requirement on uid, realUid and kind applies as in the other overload.
        stmt.bindString(3, entity.uid);
        stmt.bindString(4, entity.realUid);
        stmt.bindString(5, entity.kind);

        String subTitle = entity.subTitle;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(7, title);
        }

        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(8, downloadCnt);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(9, url);
        }

        String path = entity.path;
        if (path != null) {
            stmt.bindString(10, path);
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

        Long downloadInfoId = entity.downloadInfoId;
        if (downloadInfoId != null) {
            stmt.bindLong(20, downloadInfoId);
        }

        String remoteUid = entity.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(21, remoteUid);
        }
        stmt.bindLong(22, entity.wallPaperType);
        stmt.bindLong(23, entity.resourceType);
        stmt.bindLong(24, entity.cycleIndex);
        // true maps to 1 and false to 0, matching the other overload.
        stmt.bindLong(25, entity.isPersinal ? 1L : 0L);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(26, userId);
        }

        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(27, dataId);
        }

        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(28, syncId);
        }
    }

    @Override
    public Long getKey(AutoCycleWallPaper entity) {
        // Returns null for a null entity, unlike hasKey, which dereferences its argument.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutoCycleWallPaper entity) {
        // Returns false for an entity that has no id yet, which tells greenDAO there is no row to
        // address by key.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Entities are mutable, so greenDAO may refresh one in place through the three-argument
        // readEntity and write the generated key back through updateKeyAfterInsert.
        return true;
    }

    @Override
    public AutoCycleWallPaper readEntity(Cursor cursor, int offset) {
        // Reads the row's columns starting at offset, so the same code works when this entity's
        // columns are not first in the cursor. With offset 0, id is column 0 and syncId is column
        // 27; with offset 5 they are columns 5 and 32. Nullable columns go through isNull so that
        // SQL NULL becomes Java null, while primitive fields are read directly.
        AutoCycleWallPaper entity = new AutoCycleWallPaper(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timeStamp
            cursor.getString(offset + 2), // uid
            cursor.getString(offset + 3), // realUid
            cursor.getString(offset + 4), // kind
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadCnt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path
            cursor.getInt(offset + 10), // height
            cursor.getInt(offset + 11), // width
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rgb
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // size
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbnailUrl
            cursor.getInt(offset + 15), // thumbnailHeight
            cursor.getInt(offset + 16), // thumbnailWidth
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // thumbnailRgb
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbnailSize
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // downloadInfoId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remoteUid
            cursor.getInt(offset + 21), // wallPaperType
            cursor.getInt(offset + 22), // resourceType
            cursor.getLong(offset + 23), // cycleIndex
            cursor.getShort(offset + 24) != 0, // isPersinal
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // userId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // dataId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // syncId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AutoCycleWallPaper entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same positions and
        // null handling as the constructor-based readEntity, so the two methods must change
        // together.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.timeStamp = cursor.getLong(offset + 1);
        entity.uid = cursor.getString(offset + 2);
        entity.realUid = cursor.getString(offset + 3);
        entity.kind = cursor.getString(offset + 4);
        entity.subTitle = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.title = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.downloadCnt = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.url = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.path = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.height = cursor.getInt(offset + 10);
        entity.width = cursor.getInt(offset + 11);
        entity.rgb = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.size = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.thumbnailUrl = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.thumbnailHeight = cursor.getInt(offset + 15);
        entity.thumbnailWidth = cursor.getInt(offset + 16);
        entity.thumbnailRgb = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.thumbnailSize = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.downloadInfoId = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
        entity.remoteUid = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.wallPaperType = cursor.getInt(offset + 21);
        entity.resourceType = cursor.getInt(offset + 22);
        entity.cycleIndex = cursor.getLong(offset + 23);
        // Any non-zero stored value reads as true, so a stored 1 gives true and 0 gives false.
        entity.isPersinal = cursor.getShort(offset + 24) != 0;
        entity.userId = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.dataId = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.syncId = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
    }

    @Override
    public Long updateKeyAfterInsert(AutoCycleWallPaper entity, long rowId) {
        // Stores the row id SQLite assigned, so the object gains a key at once. Without this,
        // hasKey would stay false and later updates or deletes by key would have no id to use.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null for a NULL id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
