package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.IncomingSplash;

import n.b.b.a_2;
import n.b.b.e_2;
import n.b.b.f.d_2;

public class IncomingSplashDao extends a_2 {

    public static final String TABLENAME = "INCOMING_SPLASH";

    public IncomingSplashDao(n.b.b.h.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final boolean m() {
        return true;
    }

    @Override
    public void d(SQLiteStatement stmt, Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        // Clearing first makes every skipped null field go in as NULL rather than the previous
        // entity's value when the statement is reused.
        stmt.clearBindings();
 
        // localId is a primitive and is always bound, so _id takes whatever value it holds rather
        // than an auto-assigned one. A value already stored fails the primary key constraint.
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
        // Booleans are stored as 1 or 0 in the NOT NULL INTEGER columns 9 and 10.
        stmt.bindLong(10, entity.setVideoOnly ? 1L: 0L);
        stmt.bindLong(11, entity.defaultSplash ? 1L: 0L);
        stmt.bindLong(12, entity.type);
 
        String thumbNail = entity.thumbNail;
        if (thumbNail != null) {
            stmt.bindString(13, thumbNail);
        }
    }

    @Override
    public void e(d_2 stmt, Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        stmt.a.clearBindings();
 
        stmt.a.bindLong(1, entity.localId);
 
        String number = entity.number;
        if (number != null) {
            stmt.a.bindString(2, number);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.a.bindString(3, nickName);
        }
 
        String avatarPath = entity.avatarPath;
        if (avatarPath != null) {
            stmt.a.bindString(4, avatarPath);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.a.bindString(5, userId);
        }
 
        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.a.bindString(6, dataId);
        }
 
        String modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.a.bindString(7, modifyTime);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.a.bindString(8, path);
        }
 
        String audioPath = entity.audioPath;
        if (audioPath != null) {
            stmt.a.bindString(9, audioPath);
        }
        stmt.a.bindLong(10, entity.setVideoOnly ? 1L: 0L);
        stmt.a.bindLong(11, entity.defaultSplash ? 1L: 0L);
        stmt.a.bindLong(12, entity.type);
 
        String thumbNail = entity.thumbNail;
        if (thumbNail != null) {
            stmt.a.bindString(13, thumbNail);
        }
    }

    @Override
    public Object i(Object o) {
        IncomingSplash entity = (IncomingSplash) o;
        // A null entity yields null. Otherwise the long key is boxed and is never null.
        return entity != null ? entity.localId : null;
    }

    @Override
    public Object r(Cursor cursor, int offset) {
        // Column k is read at offset + k. Flags come back through getShort != 0, so any non-zero
        // stored value reads as true. The key is read without a null check, matching the NOT NULL
        // _id column.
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
    public Object s(Cursor cursor, int offset) {
        // No null check, because _id is declared NOT NULL and the key is a primitive long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Object w(Object entity, long rowId) {
        ((IncomingSplash) entity).localId = rowId;
        return rowId;
    }

    public static void createTable(n.b.b.f.a_2 db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation do nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public static void dropTable(n.b.b.f.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCOMING_SPLASH\"";
        db.execSQL(sql);
    }

    public static class Properties {
        /**
         * The first argument equals the column index in createTable. Id uses a primitive long
         * since _id is never NULL in this table.
         */
        public final static e_2 Id = new e_2(0, long.class, "id", true, "_id");
        public final static e_2 Number =  new e_2(1, String.class, "number", false, "NUMBER");
        public final static e_2 NickName =  new e_2(2, String.class, "nickName", false, "NICK_NAME");
        public final static e_2 AvatarPath =  new e_2(3, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static e_2 UserId =  new e_2(4, String.class, "userId", false, "USER_ID");
        public final static e_2 DataId =  new e_2(5, String.class, "dataId", false, "DATA_ID");
        public final static e_2 ModifyTime =  new e_2(6, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static e_2 Path =  new e_2(7, String.class, "path", false, "PATH");
        public final static e_2 AudioPath =  new e_2(8, String.class, "audioPath", false, "AUDIO_PATH");
        public final static e_2 SetVideoOnly =  new e_2(9, boolean.class, "setVideoOnly", false, "SET_VIDEO_ONLY");
        public final static e_2 DefaultSplash =  new e_2(10, boolean.class, "defaultSplash", false, "DEFAULT_SPLASH");
        public final static e_2 Type =  new e_2(11, int.class, "type", false, "TYPE");
        public final static e_2 ThumbNail =  new e_2(12, String.class, "thumbNail", false, "THUMB_NAIL");
    };

}
