/*
 * Maps IncomingSplash objects to rows of the INCOMING_SPLASH SQLite table with the same greenDAO
 * binding and reading scheme as the other DAO here. bindValues writes 13 fields into positions 1
 * to 13, and readEntity reads 13 columns back from a cursor offset. The key is a primitive long
 * localId, so it is always bound and never null for a non-null entity. Two boolean flags are
 * stored as INTEGER 0 or 1 and decoded as nonzero-means-true.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.IncomingSplash;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class IncomingSplashDao extends AbstractDao {

    public static final String TABLENAME = "INCOMING_SPLASH";

    /**
     * No session field is kept here; the session reaches only the superclass.
     */
    public IncomingSplashDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base DAO's bulk inserts write each generated row id back into
        // its entity.
        return true;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        // Clearing first keeps a value from the previously bound entity out of any position
        // skipped below because its field is null.
        stmt.clearBindings();
 
        // localId is a primitive, so position 1 is always bound; the id value is written as the
        // entity holds it rather than being left NULL for SQLite to assign.
        stmt.bindLong(1, entity.localId);
 
        String number = entity.number;
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String avatarPath = entity.avatarPath;
        if (avatarPath != null) {
            stmt.bindString(4, avatarPath);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(6, dataId);
        }
 
        String modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindString(7, modifyTime);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        String audioPath = entity.audioPath;
        if (audioPath != null) {
            stmt.bindString(9, audioPath);
        }
        // Booleans are stored as 1 or 0 so the NOT NULL INTEGER columns always get a value;
        // readEntity maps any nonzero value back to true.
        stmt.bindLong(10, entity.setVideoOnly ? 1L: 0L);
        stmt.bindLong(11, entity.defaultSplash ? 1L: 0L);
        stmt.bindLong(12, entity.type);
 
        String thumbNail = entity.thumbNail;
        if (thumbNail != null) {
            stmt.bindString(13, thumbNail);
        }
    }

    /**
     * Same binding for greenDAO's Database abstraction; both overloads must keep identical
     * positions and order.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.localId);
 
        String number = entity.number;
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String avatarPath = entity.avatarPath;
        if (avatarPath != null) {
            stmt.bindString(4, avatarPath);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(6, dataId);
        }
 
        String modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindString(7, modifyTime);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        String audioPath = entity.audioPath;
        if (audioPath != null) {
            stmt.bindString(9, audioPath);
        }
        stmt.bindLong(10, entity.setVideoOnly ? 1L: 0L);
        stmt.bindLong(11, entity.defaultSplash ? 1L: 0L);
        stmt.bindLong(12, entity.type);
 
        String thumbNail = entity.thumbNail;
        if (thumbNail != null) {
            stmt.bindString(13, thumbNail);
        }
    }

    @Override
    public Object getKey(Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        // localId is boxed into a Long, so the result is null only when the entity itself is null.
        return entity != null ? entity.localId : null;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Columns are read from offset in bind order, so with offset 0 localId is column 0 and
        // thumbNail column 12. The flags use getShort and a nonzero test, so a stored 2 also reads
        // as true, and the key, flags and type are read without a NULL check.
        IncomingSplash entity = new IncomingSplash(
            cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modifyTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // audioPath
            cursor.getShort(offset + 9) != 0, // setVideoOnly
            cursor.getShort(offset + 10) != 0, // defaultSplash
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // thumbNail
        );
        return entity;
    }
     
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key column is read directly with getLong, so a NULL there would come back as 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((IncomingSplash) entity).localId = rowId;
        // The insert's row id overwrites localId and is returned as the identity-scope key; for
        // example, rowId 7 sets localId to 7.
        return rowId;
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates 13 columns numbered in the trailing comments; unlike the history table, _id is
        // declared NOT NULL, matching the primitive key.
        db.execSQL("CREATE TABLE " + constraint + "\"INCOMING_SPLASH\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," //0
                + "\"NUMBER\" TEXT," //1
                + "\"NICK_NAME\" TEXT," //2
                + "\"AVATAR_PATH\" TEXT," //3
                + "\"USER_ID\" TEXT," //4
                + "\"DATA_ID\" TEXT," //5
                + "\"MODIFY_TIME\" TEXT," //6
                + "\"PATH\" TEXT," //7
                + "\"AUDIO_PATH\" TEXT," //8
                + "\"SET_VIDEO_ONLY\" INTEGER NOT NULL ," //9
                + "\"DEFAULT_SPLASH\" INTEGER NOT NULL ," //10
                + "\"TYPE\" INTEGER NOT NULL ," //11
                + "\"THUMB_NAIL\" TEXT);"); //12
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCOMING_SPLASH\"";
        db.execSQL(sql);
    }

    /**
     * Ordinals match the createTable column positions; Id uses long.class because the key is a
     * primitive.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Number =  new Property(1, String.class, "number", false, "NUMBER");
        public final static Property NickName =  new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property AvatarPath =  new Property(3, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property UserId =  new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property DataId =  new Property(5, String.class, "dataId", false, "DATA_ID");
        public final static Property ModifyTime =  new Property(6, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Path =  new Property(7, String.class, "path", false, "PATH");
        public final static Property AudioPath =  new Property(8, String.class, "audioPath", false, "AUDIO_PATH");
        public final static Property SetVideoOnly =  new Property(9, boolean.class, "setVideoOnly", false, "SET_VIDEO_ONLY");
        public final static Property DefaultSplash =  new Property(10, boolean.class, "defaultSplash", false, "DEFAULT_SPLASH");
        public final static Property Type =  new Property(11, int.class, "type", false, "TYPE");
        public final static Property ThumbNail =  new Property(12, String.class, "thumbNail", false, "THUMB_NAIL");
    };

    @Override
    public boolean hasKey(Object entity) {
        // Because getKey only returns null for a null entity, this is true for every non-null
        // IncomingSplash, including one never inserted.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
