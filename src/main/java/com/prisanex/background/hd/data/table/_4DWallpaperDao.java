/*
 * Maps PersonalizedPaper objects to the _4_DWALLPAPER table for greenDAO. Static schema methods
 * manage the table, two matching bindValues overloads write an entity into a statement, and
 * readEntity and readKey rebuild it from a cursor. Two of the 17 columns hold structured values
 * flattened to text: picUrls, a List<String>, goes through stringListConverter, and picIds, a
 * SparseArray<String>, goes through sparseArrayConverter, in both directions. The primary key is a
 * nullable Long, so a new entity with no localId gets its id from SQLite, and updateKeyAfterInsert
 * stores that id back.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import app.data.bean.DaoSession;
import app.data.bean.PersonalizedPaper;
import app.data.converter.SparseArrayConverter;
import app.data.converter.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "_4_DWALLPAPER".
*/
public class _4DWallpaperDao extends AbstractDao<PersonalizedPaper, Long> {

    /**
     * These converter instances belong to this DAO and are used both when binding and when
     * reading. Both directions must use the same pair so that stored text parses back into the
     * same kind of collection.
     */
    public final StringListConverter stringListConverter = new StringListConverter();
    public final SparseArrayConverter sparseArrayConverter = new SparseArrayConverter();

    /**
     * Matches the name written out in createTable and dropTable; those strings do not read this
     * constant.
     */
    public static final String TABLENAME = "_4_DWALLPAPER";

    /**
     * Properties of entity PersonalizedPaper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id uses the boxed Long type, unlike the other numeric properties, because the key may be
         * null before insert. Ordinals 0 to 16 give the column positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * PicUrls and PicIds are declared as String because the column holds the converter's text
         * form, not the list or array itself.
         */
        public final static Property PicUrls = new Property(2, String.class, "picUrls", false, "PIC_URLS");
        public final static Property PicIds = new Property(3, String.class, "picIds", false, "PIC_IDS");
        public final static Property ModelJson = new Property(4, String.class, "modelJson", false, "MODEL_JSON");
        /**
         * Collect and GenerateBySelf are stored as INTEGER 1 or 0.
         */
        public final static Property Collect = new Property(5, boolean.class, "collect", false, "COLLECT");
        public final static Property GenerateBySelf = new Property(6, boolean.class, "generateBySelf", false, "GENERATE_BY_SELF");
        public final static Property LocalState = new Property(7, int.class, "localState", false, "LOCAL_STATE");
        public final static Property ThumbnailPath = new Property(8, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(10, String.class, "dataId", false, "DATA_ID");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpDateTime = new Property(12, long.class, "upDateTime", false, "UP_DATE_TIME");
        public final static Property LikeNum = new Property(13, String.class, "likeNum", false, "LIKE_NUM");
        public final static Property Version = new Property(14, int.class, "version", false, "VERSION");
        public final static Property Rgb = new Property(15, String.class, "rgb", false, "RGB");
        public final static Property SyncId = new Property(16, String.class, "syncId", false, "SYNC_ID");
    }


    public _4DWallpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL here, so inserting with a NULL id lets AUTOINCREMENT assign the next
        // row id. Only the numeric and boolean columns are NOT NULL, and no column besides _id is
        // UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"_4_DWALLPAPER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"PIC_URLS\" TEXT," + // 2: picUrls
                "\"PIC_IDS\" TEXT," + // 3: picIds
                "\"MODEL_JSON\" TEXT," + // 4: modelJson
                "\"COLLECT\" INTEGER NOT NULL ," + // 5: collect
                "\"GENERATE_BY_SELF\" INTEGER NOT NULL ," + // 6: generateBySelf
                "\"LOCAL_STATE\" INTEGER NOT NULL ," + // 7: localState
                "\"THUMBNAIL_PATH\" TEXT," + // 8: thumbnailPath
                "\"USER_ID\" TEXT," + // 9: userId
                "\"DATA_ID\" TEXT," + // 10: dataId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 11: createTime
                "\"UP_DATE_TIME\" INTEGER NOT NULL ," + // 12: upDateTime
                "\"LIKE_NUM\" TEXT," + // 13: likeNum
                "\"VERSION\" INTEGER NOT NULL ," + // 14: version
                "\"RGB\" TEXT," + // 15: rgb
                "\"SYNC_ID\" TEXT);"); // 16: syncId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"_4_DWALLPAPER\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, PersonalizedPaper entity) {
        // Resets every parameter to NULL so that a reused statement carries no value from the
        // previous entity into a null field.
        stmt.clearBindings();
 
        Long id = entity.localId;
        // A null localId leaves parameter 1 NULL, so SQLite generates the id; a localId that is
        // set is stored as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity field wuid is written to the UID column.
        String uid = entity.wuid;
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        List<String> picUrls = entity.picUrls;
        // A null list stores NULL. An empty but non-null list is still passed to the converter and
        // stored as whatever text the converter returns.
        if (picUrls != null) {
            stmt.bindString(3, stringListConverter.convertToDatabaseValue(picUrls));
        }
 
        SparseArray<String> picIds = entity.picIds;
        if (picIds != null) {
            stmt.bindString(4, sparseArrayConverter.convertToDatabaseValue(picIds));
        }
 
        String modelJson = entity.modelJson;
        if (modelJson != null) {
            stmt.bindString(5, modelJson);
        }
        // Booleans become 1 or 0 for the INTEGER NOT NULL columns.
        stmt.bindLong(6, entity.collect ? 1L: 0L);
        stmt.bindLong(7, entity.generateBySelf ? 1L: 0L);
        // localState is stored as its plain int value, with no mapping.
        stmt.bindLong(8, entity.localState);
 
        String thumbnailPath = entity.thumbnailPath;
        if (thumbnailPath != null) {
            stmt.bindString(9, thumbnailPath);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(11, dataId);
        }
        stmt.bindLong(12, entity.createTime);
        stmt.bindLong(13, entity.upDateTime);
 
        String likeNum = entity.likeNum;
        if (likeNum != null) {
            stmt.bindString(14, likeNum);
        }
        stmt.bindLong(15, entity.version);
 
        String rgb = entity.rgb;
        if (rgb != null) {
            stmt.bindString(16, rgb);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(17, syncId);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; keep
     * the indexes and converters identical in both.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, PersonalizedPaper entity) {
        stmt.clearBindings();
 
        Long id = entity.localId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.wuid;
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        List<String> picUrls = entity.picUrls;
        if (picUrls != null) {
            stmt.bindString(3, stringListConverter.convertToDatabaseValue(picUrls));
        }
 
        SparseArray<String> picIds = entity.picIds;
        if (picIds != null) {
            stmt.bindString(4, sparseArrayConverter.convertToDatabaseValue(picIds));
        }
 
        String modelJson = entity.modelJson;
        if (modelJson != null) {
            stmt.bindString(5, modelJson);
        }
        stmt.bindLong(6, entity.collect ? 1L: 0L);
        stmt.bindLong(7, entity.generateBySelf ? 1L: 0L);
        stmt.bindLong(8, entity.localState);
 
        String thumbnailPath = entity.thumbnailPath;
        if (thumbnailPath != null) {
            stmt.bindString(9, thumbnailPath);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(11, dataId);
        }
        stmt.bindLong(12, entity.createTime);
        stmt.bindLong(13, entity.upDateTime);
 
        String likeNum = entity.likeNum;
        if (likeNum != null) {
            stmt.bindString(14, likeNum);
        }
        stmt.bindLong(15, entity.version);
 
        String rgb = entity.rgb;
        if (rgb != null) {
            stmt.bindString(16, rgb);
        }
 
        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(17, syncId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key type is nullable, so a NULL column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonalizedPaper readEntity(Cursor cursor, int offset) {
        // Columns 2 and 3 go through the converters only when they are non-NULL, so NULL text
        // becomes a null field and the converters never receive null. Column offset+N holds
        // ordinal N, and booleans read true for any nonzero value.
        PersonalizedPaper entity = new PersonalizedPaper( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wuid
            cursor.isNull(offset + 2) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 2)), // picUrls
            cursor.isNull(offset + 3) ? null : sparseArrayConverter.convertToEntityProperty(cursor.getString(offset + 3)), // picIds
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelJson
            cursor.getShort(offset + 5) != 0, // collect
            cursor.getShort(offset + 6) != 0, // generateBySelf
            cursor.getInt(offset + 7), // localState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnailPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dataId
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12), // upDateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // likeNum
            cursor.getInt(offset + 14), // version
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rgb
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // syncId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(PersonalizedPaper entity, long rowId) {
        // Stores SQLite's new row id in localId so that later updates and deletes reach the
        // inserted row, and returns it as the key.
        entity.localId = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonalizedPaper entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.localId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true declares PersonalizedPaper mutable, so the generated id can be written
        // back after insert.
        return true;
    }
    

    @Override
    public boolean hasKey(PersonalizedPaper entity) {
        // A PersonalizedPaper built without a localId has no key, so this stays false until
        // updateKeyAfterInsert sets one.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, PersonalizedPaper entity, int offset) {
        // The caller gets this exception rather than a partly refreshed entity.
        throw new UnsupportedOperationException("refresh");
    }
}
