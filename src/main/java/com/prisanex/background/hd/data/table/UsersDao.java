/*
 * Maps UserInfo objects to rows of the USERS table through greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's fields into an insert or
 * update statement, and readEntity and readKey rebuild an entity or its key from a cursor row.
 * Column order ties these together: the Properties ordinals, the CREATE TABLE column list, the
 * 1-based bind indexes and the 0-based cursor offsets must all describe the same sequence of 22
 * columns. After an insert, updateKeyAfterInsert writes SQLite's row id back into localId, which
 * getKey and hasKey then report.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.DaoSession;
import app.data.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USERS".
*/
public class UsersDao extends AbstractDao<UserInfo, Long> {


    /**
     * Table name used by greenDAO's generated statements; createTable and dropTable write the
     * quoted name out separately and do not read this constant, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, so Id is column 0 and Current
         * is column 21. The fourth argument marks the primary key, which is only Id; its column is
         * _id, while the entity field it maps to is localId.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * ROW_ID is an ordinary UNIQUE NOT NULL column. SQLite's own rowid for this table is _id,
         * because an INTEGER PRIMARY KEY aliases the rowid.
         */
        public final static Property RowId = new Property(1, long.class, "rowId", false, "ROW_ID");
        public final static Property OpenId = new Property(2, String.class, "openId", false, "OPEN_ID");
        public final static Property UnionId = new Property(3, String.class, "unionId", false, "UNION_ID");
        public final static Property AccessToken = new Property(4, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(5, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property TokenRefreshTime = new Property(6, long.class, "tokenRefreshTime", false, "TOKEN_REFRESH_TIME");
        public final static Property TokenType = new Property(7, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property NickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property Gender = new Property(9, String.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "AVATAR");
        public final static Property ExpiredTimes = new Property(11, long.class, "expiredTimes", false, "EXPIRED_TIMES");
        /**
         * Boolean properties such as IsFirstLogin and Current are stored as INTEGER 1 or 0.
         */
        public final static Property IsFirstLogin = new Property(12, boolean.class, "isFirstLogin", false, "IS_FIRST_LOGIN");
        public final static Property Level = new Property(13, int.class, "level", false, "LEVEL");
        public final static Property Sku = new Property(14, String.class, "sku", false, "SKU");
        public final static Property PurchaseToken = new Property(15, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
        public final static Property VipExpiredTime = new Property(16, long.class, "vipExpiredTime", false, "VIP_EXPIRED_TIME");
        public final static Property AnimationLevel = new Property(17, int.class, "animationLevel", false, "ANIMATION_LEVEL");
        public final static Property AnimationVipExpiredTime = new Property(18, long.class, "animationVipExpiredTime", false, "ANIMATION_VIP_EXPIRED_TIME");
        public final static Property Points = new Property(19, long.class, "points", false, "POINTS");
        public final static Property LuckyCoinsCount = new Property(20, long.class, "luckyCoinsCount", false, "LUCKY_COINS_COUNT");
        public final static Property Current = new Property(21, boolean.class, "current", false, "CURRENT");
    }


    /**
     * Adds no state of its own; everything is held by AbstractDao through the config and session.
     */
    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes creation a no-op when USERS already exists, so the call can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, ROW_ID and the numeric and boolean columns are NOT NULL. OPEN_ID and UNION_ID
        // are UNIQUE but nullable, and SQLite lets any number of rows hold NULL in a UNIQUE
        // column, so only two equal non-null values collide on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"ROW_ID\" INTEGER NOT NULL UNIQUE ," + // 1: rowId
                "\"OPEN_ID\" TEXT UNIQUE ," + // 2: openId
                "\"UNION_ID\" TEXT UNIQUE ," + // 3: unionId
                "\"ACCESS_TOKEN\" TEXT," + // 4: accessToken
                "\"REFRESH_TOKEN\" TEXT," + // 5: refreshToken
                "\"TOKEN_REFRESH_TIME\" INTEGER NOT NULL ," + // 6: tokenRefreshTime
                "\"TOKEN_TYPE\" TEXT," + // 7: tokenType
                "\"NICK_NAME\" TEXT," + // 8: nickName
                "\"GENDER\" TEXT," + // 9: gender
                "\"AVATAR\" TEXT," + // 10: avatar
                "\"EXPIRED_TIMES\" INTEGER NOT NULL ," + // 11: expiredTimes
                "\"IS_FIRST_LOGIN\" INTEGER NOT NULL ," + // 12: isFirstLogin
                "\"LEVEL\" INTEGER NOT NULL ," + // 13: level
                "\"SKU\" TEXT," + // 14: sku
                "\"PURCHASE_TOKEN\" TEXT," + // 15: purchaseToken
                "\"VIP_EXPIRED_TIME\" INTEGER NOT NULL ," + // 16: vipExpiredTime
                "\"ANIMATION_LEVEL\" INTEGER NOT NULL ," + // 17: animationLevel
                "\"ANIMATION_VIP_EXPIRED_TIME\" INTEGER NOT NULL ," + // 18: animationVipExpiredTime
                "\"POINTS\" INTEGER NOT NULL ," + // 19: points
                "\"LUCKY_COINS_COUNT\" INTEGER NOT NULL ," + // 20: luckyCoinsCount
                "\"CURRENT\" INTEGER NOT NULL );"); // 21: current
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // clearBindings resets every parameter to NULL first. The statement may be reused for
        // another entity, and without this a null string field would keep the previous entity's
        // value instead of being stored as NULL.
        stmt.clearBindings();
        // localId is bound on every call, so SQLite stores that value as _id instead of choosing
        // one. Bind index N+1 holds property ordinal N; for example nickName, ordinal 8, goes to
        // index 9.
        stmt.bindLong(1, entity.localId);
        stmt.bindLong(2, entity.rowId);
 
        String openId = entity.openId;
        // A null string is simply left unbound, which after clearBindings stores SQL NULL;
        // readEntity turns that NULL back into null.
        if (openId != null) {
            stmt.bindString(3, openId);
        }
 
        String unionId = entity.unionId;
        if (unionId != null) {
            stmt.bindString(4, unionId);
        }
 
        String accessToken = entity.accessToken;
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }
 
        String refreshToken = entity.refreshToken;
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }
        stmt.bindLong(7, entity.tokenRefreshTime);
 
        String tokenType = entity.tokenType;
        if (tokenType != null) {
            stmt.bindString(8, tokenType);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String gender = entity.gender;
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
        stmt.bindLong(12, entity.expiredTimes);
        // The boolean becomes 1 or 0 to fit the INTEGER NOT NULL column; readEntity reverses this
        // with getShort != 0.
        stmt.bindLong(13, entity.isFirstLogin ? 1L: 0L);
        stmt.bindLong(14, entity.level);
 
        String sku = entity.sku;
        if (sku != null) {
            stmt.bindString(15, sku);
        }
 
        String purchaseToken = entity.purchaseToken;
        if (purchaseToken != null) {
            stmt.bindString(16, purchaseToken);
        }
        stmt.bindLong(17, entity.vipExpiredTime);
        stmt.bindLong(18, entity.animationLevel);
        stmt.bindLong(19, entity.animationVipExpiredTime);
        stmt.bindLong(20, entity.points);
        stmt.bindLong(21, entity.luckyCoinsCount);
        stmt.bindLong(22, entity.current ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. The two must be changed together, or rows written through each path will
     * differ.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.localId);
        stmt.bindLong(2, entity.rowId);
 
        String openId = entity.openId;
        if (openId != null) {
            stmt.bindString(3, openId);
        }
 
        String unionId = entity.unionId;
        if (unionId != null) {
            stmt.bindString(4, unionId);
        }
 
        String accessToken = entity.accessToken;
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }
 
        String refreshToken = entity.refreshToken;
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }
        stmt.bindLong(7, entity.tokenRefreshTime);
 
        String tokenType = entity.tokenType;
        if (tokenType != null) {
            stmt.bindString(8, tokenType);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }
 
        String gender = entity.gender;
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
        stmt.bindLong(12, entity.expiredTimes);
        stmt.bindLong(13, entity.isFirstLogin ? 1L: 0L);
        stmt.bindLong(14, entity.level);
 
        String sku = entity.sku;
        if (sku != null) {
            stmt.bindString(15, sku);
        }
 
        String purchaseToken = entity.purchaseToken;
        if (purchaseToken != null) {
            stmt.bindString(16, purchaseToken);
        }
        stmt.bindLong(17, entity.vipExpiredTime);
        stmt.bindLong(18, entity.animationLevel);
        stmt.bindLong(19, entity.animationVipExpiredTime);
        stmt.bindLong(20, entity.points);
        stmt.bindLong(21, entity.luckyCoinsCount);
        stmt.bindLong(22, entity.current ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read directly without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, with cursor column offset+N holding ordinal N. offset
        // lets the entity's columns begin partway through the cursor row. Nullable TEXT columns
        // are checked with isNull so that NULL becomes null. Booleans use getShort != 0, so any
        // nonzero stored value reads as true.
        UserInfo entity = new UserInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // rowId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // openId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accessToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // refreshToken
            cursor.getLong(offset + 6), // tokenRefreshTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tokenType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.getLong(offset + 11), // expiredTimes
            cursor.getShort(offset + 12) != 0, // isFirstLogin
            cursor.getInt(offset + 13), // level
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sku
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // purchaseToken
            cursor.getLong(offset + 16), // vipExpiredTime
            cursor.getInt(offset + 17), // animationLevel
            cursor.getLong(offset + 18), // animationVipExpiredTime
            cursor.getLong(offset + 19), // points
            cursor.getLong(offset + 20), // luckyCoinsCount
            cursor.getShort(offset + 21) != 0 // current
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies SQLite's new row id into localId so that later updates and deletes address the
        // inserted row, and returns it as the entity's key.
        entity.localId = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.localId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true declares UserInfo mutable, which lets the DAO write the key back through
        // updateKeyAfterInsert.
        return true;
    }
    

    @Override
    public boolean hasKey(UserInfo entity) {
        // True exactly when getKey returns a non-null value.
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // The caller gets this exception instead of a partly refreshed entity.
        throw new UnsupportedOperationException("refresh");
    }
}
