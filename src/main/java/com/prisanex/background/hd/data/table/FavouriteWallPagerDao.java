/*
 * Maps FavouriteWallPager entities to and from rows of the FAVOURITE_WALL_PAGER SQLite table for
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into a prepared statement's 28 parameters, and readEntity rebuilds an
 * entity from a cursor row at the same positions. The local id is the primary key: insert leaves
 * it NULL so SQLite assigns it, updateKeyAfterInsert copies the new row id back, and getKey,
 * hasKey and readKey all work from that id. Property ordinals, CREATE TABLE column order, bind
 * parameter numbers and cursor offsets must all stay aligned.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.FavouriteWallPager;

import java.util.Objects;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// 收藏pager表
public class FavouriteWallPagerDao extends AbstractDao {

    /**
     * createTable and dropTable repeat this name as a string literal instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "FAVOURITE_WALL_PAGER"; // 表名
    /**
     * Holds the session passed to the constructor, which AbstractDao also receives through super.
     */
    public DaoSession daoSession;

    // 实体属性类
    public static class Properties {
        /**
         * Each property's ordinal must equal its column position in createTable and its cursor
         * offset in readEntity. Statement parameter n binds ordinal n-1, so parameter 28 is
         * WALLPAPER4D_ID at ordinal 27. Reordering any one of these breaks the binding or the
         * reading of every later column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Id, DownloadInfoId and Wallpaper4dId use Long.class so a SQL NULL maps to a Java null.
         * The primitive long and int properties match columns declared NOT NULL.
         */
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
        public final static Property UserId = new Property(21, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(22, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId = new Property(23, String.class, "syncId", false, "SYNC_ID");
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
        public final static Property WallPaperType = new Property(25, int.class, "wallPaperType", false, "WALL_PAPER_TYPE");
        public final static Property ResourceType = new Property(26, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property Wallpaper4dId = new Property(27, Long.class, "wallpaper4dId", false, "WALLPAPER4D_ID");
    }

    public FavouriteWallPagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in a public field of this class as well as being handed to AbstractDao.
        this.daoSession = daoSession;
    }

    // 生成表
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "FAVOURITE_WALL_PAGER", so running it against an existing table does nothing. With
        // false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL applies to TIME_STAMP, UID, REAL_UID, KIND and the integer columns HEIGHT,
        // WIDTH, THUMBNAIL_HEIGHT, THUMBNAIL_WIDTH, STATUS, WALL_PAPER_TYPE and RESOURCE_TYPE;
        // every other column accepts NULL. AUTOINCREMENT keeps SQLite from reusing the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVOURITE_WALL_PAGER\" (" + //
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
                "\"USER_ID\" TEXT," + // 21: userId
                "\"DATA_ID\" TEXT," + // 22: dataId
                "\"SYNC_ID\" TEXT," + // 23: syncId
                "\"STATUS\" INTEGER NOT NULL ," + // 24: status
                "\"WALL_PAPER_TYPE\" INTEGER NOT NULL ," + // 25: wallPaperType
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 26: resourceType
                "\"WALLPAPER4D_ID\" INTEGER);"); // 27: wallpaper4dId
    }

    // 删除表
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises a SQLite error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVOURITE_WALL_PAGER\"";
        db.execSQL(sql);
    }

    // 绑定sql语句参数
    @Override
    public void bindValues(SQLiteStatement stmt, Object entity) {
        // Passing any other type throws ClassCastException before any parameter is touched.
        FavouriteWallPager favouriteWallPager = (FavouriteWallPager) entity;
        // greenDAO reuses the same compiled statement across inserts. Clearing resets every
        // parameter to NULL, so a nullable field that is skipped below cannot keep the value bound
        // for the previous entity.
        stmt.clearBindings();
        Long id = favouriteWallPager.getLocalId();
        // A null local id leaves parameter 1 NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT
        // column then takes a fresh row id. For example, if 41 is the highest id ever used, the
        // row gets 42, which updateKeyAfterInsert stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The entity's createTime fills TIME_STAMP. As a primitive it always supplies this NOT
        // NULL column.
        stmt.bindLong(2, favouriteWallPager.createTime);
        // Parameters 3 to 5 feed the NOT NULL columns UID, REAL_UID and KIND and are bound without
        // a null check. Android's bindString throws IllegalArgumentException for a null value, so
        // uid, realUid and title must be set before insert.
        stmt.bindString(3, favouriteWallPager.uid);
        stmt.bindString(4, favouriteWallPager.realUid);
        stmt.bindString(5, favouriteWallPager.title);

        // Local variable names follow the target column, not the entity field they read: subTitle
        // holds name, title holds category and downloadCnt holds author.
        String subTitle = favouriteWallPager.name;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }

        String title = favouriteWallPager.category;
        if (title != null) {
            stmt.bindString(7, title);
        }

        String downloadCnt = favouriteWallPager.author;
        if (downloadCnt != null) {
            stmt.bindString(8, downloadCnt);
        }

        String url = favouriteWallPager.url;
        if (url != null) {
            stmt.bindString(9, url);
        }

        String path = favouriteWallPager.path;
        if (path != null) {
            stmt.bindString(10, path);
        }
        // Int fields widen to long for bindLong; readEntity reads these columns back with getInt.
        stmt.bindLong(11, favouriteWallPager.width);
        stmt.bindLong(12, favouriteWallPager.height);

        // rgb holds the entity's format and size holds its resolution, bound to RGB and SIZE.
        String rgb = favouriteWallPager.format;
        if (rgb != null) {
            stmt.bindString(13, rgb);
        }

        String size = favouriteWallPager.resolution;
        if (size != null) {
            stmt.bindString(14, size);
        }

        String thumbnailUrl = favouriteWallPager.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(15, thumbnailUrl);
        }

        // orientation and sortOrder fill THUMBNAIL_HEIGHT and THUMBNAIL_WIDTH. Being primitive,
        // they always satisfy those NOT NULL columns.
        stmt.bindLong(16, favouriteWallPager.orientation);
        stmt.bindLong(17, favouriteWallPager.sortOrder);

        // color goes to THUMBNAIL_RGB and tags to THUMBNAIL_SIZE, each left NULL when absent.
        String thumbnailRgb = favouriteWallPager.color;
        if (thumbnailRgb != null) {
            stmt.bindString(18, thumbnailRgb);
        }

        String thumbnailSize = favouriteWallPager.tags;
        if (thumbnailSize != null) {
            stmt.bindString(19, thumbnailSize);
        }

        // Nullable Long: left unbound, and so NULL, when absent. readEntity reads it back as null, not 0.
        Long downloadInfoId = favouriteWallPager.updateTime;
        if (downloadInfoId != null) {
            stmt.bindLong(20, downloadInfoId);
        }

        String remoteUid = favouriteWallPager.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(21, remoteUid);
        }

        // userId carries the entity's localPath into USER_ID.
        String userId = favouriteWallPager.localPath;
        if (userId != null) {
            stmt.bindString(22, userId);
        }

        String dataId = favouriteWallPager.dataId;
        if (dataId != null) {
            stmt.bindString(23, dataId);
        }

        String syncId = favouriteWallPager.syncId;
        if (syncId != null) {
            stmt.bindString(24, syncId);
        }
        // status, retryCount and flags fill the NOT NULL columns STATUS, WALL_PAPER_TYPE and
        // RESOURCE_TYPE, in that order.
        stmt.bindLong(25, favouriteWallPager.status);
        stmt.bindLong(26, favouriteWallPager.retryCount);
        stmt.bindLong(27, favouriteWallPager.flags);

        // Like updateTime, a null wallpaperId leaves the final parameter NULL rather than 0.
        Long wallpaper4dId = favouriteWallPager.wallpaperId;
        if (wallpaper4dId != null) {
            stmt.bindLong(28, wallpaper4dId);
        }
    }

    /**
     * Same binding as bindValues(SQLiteStatement, Object) but through the wrapper's delegate. Both methods must stay identical in
     * field order and null handling, or rows written by one path will differ from the other.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object entity) {
        // A non-FavouriteWallPager argument fails here with ClassCastException, as in the other
        // overload.
        FavouriteWallPager favouriteWallPager = (FavouriteWallPager) entity;
        // Cleared for the same reason as in the SQLiteStatement bindValues: skipped nullable parameters must not keep earlier
        // values.
        stmt.clearBindings();
        // The null-id rule is the same as above: leaving it unbound lets SQLite assign the key.
        Long id = favouriteWallPager.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, favouriteWallPager.createTime);
        stmt.bindString(3, favouriteWallPager.uid);
        stmt.bindString(4, favouriteWallPager.realUid);

        // KIND is NOT NULL, and title is bound unchecked here too, so a missing title fails the
        // bind instead of storing NULL.
        stmt.bindString(5, favouriteWallPager.title);
        String subTitle = favouriteWallPager.name;
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }

        String title = favouriteWallPager.category;
        if (title != null) {
            stmt.bindString(7, title);
        }

        String downloadCnt = favouriteWallPager.author;
        if (downloadCnt != null) {
            stmt.bindString(8, downloadCnt);
        }

        String url = favouriteWallPager.url;
        if (url != null) {
            stmt.bindString(9, url);
        }

        String path = favouriteWallPager.path;
        if (path != null) {
            stmt.bindString(10, path);
        }
        stmt.bindLong(11, favouriteWallPager.width);
        stmt.bindLong(12, favouriteWallPager.height);

        String rgb = favouriteWallPager.format;
        if (rgb != null) {
            stmt.bindString(13, rgb);
        }

        String size = favouriteWallPager.resolution;
        if (size != null) {
            stmt.bindString(14, size);
        }

        String thumbnailUrl = favouriteWallPager.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(15, thumbnailUrl);
        }
        stmt.bindLong(16, favouriteWallPager.orientation);
        stmt.bindLong(17, favouriteWallPager.sortOrder);

        String thumbnailRgb = favouriteWallPager.color;
        if (thumbnailRgb != null) {
            stmt.bindString(18, thumbnailRgb);
        }

        String thumbnailSize = favouriteWallPager.tags;
        if (thumbnailSize != null) {
            stmt.bindString(19, thumbnailSize);
        }

        Long downloadInfoId = favouriteWallPager.updateTime;
        if (downloadInfoId != null) {
            stmt.bindLong(20, downloadInfoId);
        }

        String remoteUid = favouriteWallPager.remoteUid;
        if (remoteUid != null) {
            stmt.bindString(21, remoteUid);
        }

        // localPath again maps to USER_ID, matching the SQLiteStatement overload.
        String userId = favouriteWallPager.localPath;
        if (userId != null) {
            stmt.bindString(22, userId);
        }

        String dataId = favouriteWallPager.dataId;
        if (dataId != null) {
            stmt.bindString(23, dataId);
        }

        String syncId = favouriteWallPager.syncId;
        if (syncId != null) {
            stmt.bindString(24, syncId);
        }
        stmt.bindLong(25, favouriteWallPager.status);
        stmt.bindLong(26, favouriteWallPager.retryCount);
        // flags fills RESOURCE_TYPE in both overloads; keeping parameters 25 to 27 in this order
        // keeps the two write paths equal.
        stmt.bindLong(27, favouriteWallPager.flags);

        Long wallpaper4dId = favouriteWallPager.wallpaperId;
        if (wallpaper4dId != null) {
            stmt.bindLong(28, wallpaper4dId);
        }
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset, so a row that starts later in a joined cursor
        // still reads correctly. For example, with offset 5 the id comes from column 5 and
        // wallpaper4dId from column 32. Nullable columns are tested with isNull first, because
        // getLong on a NULL column yields 0 rather than null. NOT NULL columns are read directly.
        FavouriteWallPager entity = new FavouriteWallPager( //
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
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userId
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // dataId
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // syncId
                cursor.getInt(offset + 24), // status
                cursor.getInt(offset + 25), // wallPaperType
                cursor.getInt(offset + 26), // resourceType
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27) // wallpaper4dId
        );
        // Returned as Object because this DAO extends the raw AbstractDao; callers must cast it to
        // FavouriteWallPager.
        return entity;
    }

    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((FavouriteWallPager) entity).setLocalId(rowId);
        // The boxed Long returned here has the same type as readKey and getKey, so keys compare
        // equal across insert, load and lookup.
        return rowId;
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0. A NULL there yields null instead of 0, so it
        // cannot collide with a real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    // 返回实体的主键
    @Override
    public Object getKey(Object entity) {
        FavouriteWallPager favouriteWallPager = (FavouriteWallPager) entity;
        // A null entity gives a null key rather than a NullPointerException, and so does an entity
        // whose local id was never set.
        return favouriteWallPager != null ? favouriteWallPager.getLocalId() : null;
    }

    @Override
    public void attachEntity(Object entity) {
        // The cast runs first, so a wrong type throws ClassCastException and null throws
        // NullPointerException. Otherwise nothing is stored or linked to the entity.
        Objects.requireNonNull((FavouriteWallPager) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        // True only once the entity carries a local id, whether from updateKeyAfterInsert or from
        // a row loaded by readEntity.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Every call throws with the message refresh and leaves the passed entity unchanged, so
        // existing entities are never reloaded in place.
        throw new UnsupportedOperationException("refresh");
    }
}
