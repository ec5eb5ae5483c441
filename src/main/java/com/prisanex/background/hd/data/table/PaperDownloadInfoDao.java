/*
 * Maps PaperDownloadInfo objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable and dropTable issue the table's DDL. The two bindValues overloads
 * copy an entity's fields into a prepared statement for writing, and readEntity builds a new
 * entity from a cursor row. Both directions, the Properties constants and the entity constructor
 * share one fixed order of 48 columns, with _id first. After an insert, the generated row id is
 * written back into the entity, so later updates and deletes find the same row through getKey.
 */
package com.prisanex.background.hd.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.bean.PaperDownloadInfo;
import app.data.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 下载信息的数据库表 */
public class PaperDownloadInfoDao extends AbstractDao<PaperDownloadInfo, Long> {

    /**
     * greenDAO's DaoConfig looks this static field up by name to learn which table the DAO works
     * on.
     */
    public static final String TABLENAME = "PAPER_DOWNLOAD_INFO";

    /**
     * config carries the open database and the table metadata, and daoSession is the session that
     * owns this DAO. Both are handed unchanged to AbstractDao, which holds them for every later
     * call.
     */
    public PaperDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing when the table already exists, so it can
     * run on every database open. With false, an existing table makes execSQL throw instead.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " is what separates the clause from the quoted
        // table name that follows it in the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The quoted table name must stay equal to TABLENAME. Columns declared NOT NULL have
        // primitive fields in PaperDownloadInfo and are always bound. The TEXT columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER_DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"UPDATE_TIME\" INTEGER NOT NULL ," +
                "\"FINISH_TIME\" INTEGER NOT NULL ," +
                "\"PATH\" TEXT," +
                "\"URI_STR\" TEXT," +
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," +
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"PROGRESS\" INTEGER NOT NULL ," +
                "\"SPEED\" INTEGER NOT NULL ," +
                "\"REMAINING_TIME\" INTEGER NOT NULL ," +
                "\"PAGE_URL\" TEXT," +
                "\"LOCAL_THUMBNAIL\" TEXT," +
                "\"EXTENSION\" TEXT," +
                "\"IS_PLAYED\" INTEGER NOT NULL ," +
                "\"IS_M3U8\" INTEGER NOT NULL ," +
                "\"TOTAL_TS_CNT\" INTEGER NOT NULL ," +
                "\"CURRENT_TS_CNT\" INTEGER NOT NULL ," +
                "\"FAILED_TS_INDEX\" INTEGER NOT NULL ," +
                "\"TS0_NAME\" TEXT," +
                "\"IS_ENCRYPTED\" INTEGER NOT NULL ," +
                "\"GID\" TEXT," +
                "\"ADD_NEW_DOWNLOAD_TASK\" INTEGER NOT NULL ," +
                "\"FAILED_CNT\" INTEGER NOT NULL ," +
                "\"URL\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"MIME\" TEXT," +
                "\"THUMBNAIL\" TEXT," +
                "\"EXPIRE\" INTEGER NOT NULL ," +
                "\"DURATION\" TEXT," +
                "\"CHANNEL_ID\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"DOWNLOAD_CNT\" TEXT," +
                "\"PUB_DATE\" TEXT," +
                "\"MASTER_ID\" TEXT," +
                "\"CHANNEL\" TEXT," +
                "\"CHANNEL_ICON\" TEXT," +
                "\"RESOLUTION\" TEXT," +
                "\"IS_VIDEO\" INTEGER NOT NULL ," +
                "\"PARSE_TYPE\" INTEGER NOT NULL ," +
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," +
                "\"USER_ID\" TEXT," +
                "\"DATA_ID\" TEXT," +
                "\"SYNC_ID\" TEXT," +
                "\"EXTRACTED_AUDIO\" INTEGER NOT NULL ," +
                "\"AUDIO_PATH\" TEXT," +
                "\"HAS_AUDIO_STATE\" INTEGER NOT NULL );");
    }

    /**
     * Drops the table together with all of its rows. With ifExists false, dropping a table that is
     * not there makes execSQL throw.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER_DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indexes here are 1-based and follow the column order in createTable, so column N
     * of the table (0-based) is bound at index N + 1. For example, TITLE is column 26, is bound at
     * 27, is read at offset + 26 and is Property ordinal 26. Adding, removing or moving a column
     * means changing createTable, both bindValues methods, readEntity, Properties and the
     * PaperDownloadInfo constructor together.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, PaperDownloadInfo entity) {
        // A statement can be reused for many entities, and each nullable String field below is
        // skipped when null. SQLite treats a parameter left unbound as NULL. Clearing first is
        // what makes a null path store NULL; without it, the path bound for the previous entity
        // would stay in place.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL. For an INTEGER PRIMARY KEY AUTOINCREMENT column,
        // SQLite then picks a new row id larger than any used before in this table. A non-null id
        // makes the statement target that exact row.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The time fields are primitives, so they are always bound. An unset field is stored as 0,
        // never as NULL, which keeps the NOT NULL constraint satisfied.
        stmt.bindLong(2, entity.createTime);
        stmt.bindLong(3, entity.updateTime);
        stmt.bindLong(4, entity.finishTime);

        // Strings are bound only when non-null. An empty string is still bound and stored as empty
        // text, which stays distinct from NULL when read back.
        String path = entity.path;
        if (path != null) {
            stmt.bindString(5, path);
        }

        String uriStr = entity.uriStr;
        if (uriStr != null) {
            stmt.bindString(6, uriStr);
        }
        // Sizes, speed and remaining time are longs, while status and progress are ints widened to
        // long here. readEntity reads the ints back with getInt, so a value like 3 for status
        // makes the round trip unchanged.
        stmt.bindLong(7, entity.totalSize);
        stmt.bindLong(8, entity.currentSize);
        stmt.bindLong(9, entity.status);
        stmt.bindLong(10, entity.progress);
        stmt.bindLong(11, entity.speed);
        stmt.bindLong(12, entity.remainingTime);

        String pageUrl = entity.pageUrl;
        if (pageUrl != null) {
            stmt.bindString(13, pageUrl);
        }

        String localThumbnail = entity.localThumbnail;
        if (localThumbnail != null) {
            stmt.bindString(14, localThumbnail);
        }

        String extension = entity.extension;
        if (extension != null) {
            stmt.bindString(15, extension);
        }
        // Booleans are stored as 1 for true and 0 for false. readEntity maps any nonzero value
        // back to true, so a row edited to hold 2 still reads as true.
        stmt.bindLong(16, entity.isPlayed ? 1L : 0L);
        stmt.bindLong(17, entity.isM3u8 ? 1L : 0L);
        // The segment counters and failedTsIndex are ints bound as longs, at parameters 18 to 20,
        // matching columns 17 to 19.
        stmt.bindLong(18, entity.totalTsCnt);
        stmt.bindLong(19, entity.currentTsCnt);
        stmt.bindLong(20, entity.failedTsIndex);

        String ts0Name = entity.ts0Name;
        if (ts0Name != null) {
            stmt.bindString(21, ts0Name);
        }
        // Bound even when false, so the NOT NULL column always gets 0 or 1.
        stmt.bindLong(22, entity.isEncrypted ? 1L : 0L);

        String gid = entity.gid;
        if (gid != null) {
            stmt.bindString(23, gid);
        }
        // Parameter 24 holds a boolean as 1 or 0, and parameter 25 holds an int count. The two sit
        // next to each other, so swapping them would silently mix types.
        stmt.bindLong(24, entity.addNewDownloadTask ? 1L : 0L);
        stmt.bindLong(25, entity.failedCnt);

        String url = entity.url;
        if (url != null) {
            stmt.bindString(26, url);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(27, title);
        }

        String mime = entity.mime;
        if (mime != null) {
            stmt.bindString(28, mime);
        }

        String thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindString(29, thumbnail);
        }
        // expire is the only long between the String runs. It is bound at 30 and read with getLong
        // at offset + 29.
        stmt.bindLong(30, entity.expire);

        String duration = entity.duration;
        if (duration != null) {
            stmt.bindString(31, duration);
        }

        String channelId = entity.channelId;
        if (channelId != null) {
            stmt.bindString(32, channelId);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(33, description);
        }

        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(34, downloadCnt);
        }

        String pubDate = entity.pubDate;
        if (pubDate != null) {
            stmt.bindString(35, pubDate);
        }

        String masterId = entity.masterId;
        if (masterId != null) {
            stmt.bindString(36, masterId);
        }

        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(37, channel);
        }

        String channelIcon = entity.channelIcon;
        if (channelIcon != null) {
            stmt.bindString(38, channelIcon);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(39, resolution);
        }
        // isVideo is a boolean stored as 1 or 0, followed by the two int type codes at 41 and 42.
        // readEntity reads those codes with getInt.
        stmt.bindLong(40, entity.isVideo ? 1L : 0L);
        stmt.bindLong(41, entity.parseType);
        stmt.bindLong(42, entity.resourceType);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(43, userId);
        }

        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(44, dataId);
        }

        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(45, syncId);
        }
        // Stored as 1 or 0. audioPath follows at 47, and hasAudioState closes the list at 48.
        stmt.bindLong(46, entity.extractedAudio ? 1L : 0L);

        String audioPath = entity.audioPath;
        if (audioPath != null) {
            stmt.bindString(47, audioPath);
        }
        // Parameter 48 is the last column. Its Property ordinal 47 and the read at offset + 47
        // must all move together.
        stmt.bindLong(48, entity.hasAudioState);
    }

    /**
     * Binds exactly the same values at the same indexes as the SQLiteStatement overload, but
     * through greenDAO's DatabaseStatement wrapper. The two bodies must stay identical, or rows
     * written through one would differ from rows written through the other.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, PaperDownloadInfo entity) {
        // Cleared for the same reason as in the other overload: skipped null Strings must not keep
        // an earlier entity's values.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, here as in the other overload, so every NOT NULL
        // column receives a value.
        stmt.bindLong(2, entity.createTime);
        stmt.bindLong(3, entity.updateTime);
        stmt.bindLong(4, entity.finishTime);

        String path = entity.path;
        if (path != null) {
            stmt.bindString(5, path);
        }

        String uriStr = entity.uriStr;
        if (uriStr != null) {
            stmt.bindString(6, uriStr);
        }
        stmt.bindLong(7, entity.totalSize);
        stmt.bindLong(8, entity.currentSize);
        stmt.bindLong(9, entity.status);
        stmt.bindLong(10, entity.progress);
        stmt.bindLong(11, entity.speed);
        stmt.bindLong(12, entity.remainingTime);

        String pageUrl = entity.pageUrl;
        if (pageUrl != null) {
            stmt.bindString(13, pageUrl);
        }

        String localThumbnail = entity.localThumbnail;
        if (localThumbnail != null) {
            stmt.bindString(14, localThumbnail);
        }

        String extension = entity.extension;
        if (extension != null) {
            stmt.bindString(15, extension);
        }
        stmt.bindLong(16, entity.isPlayed ? 1L : 0L);
        stmt.bindLong(17, entity.isM3u8 ? 1L : 0L);
        // Same int-to-long widening as above for the segment counters. readEntity narrows them
        // back with getInt.
        stmt.bindLong(18, entity.totalTsCnt);
        stmt.bindLong(19, entity.currentTsCnt);
        stmt.bindLong(20, entity.failedTsIndex);

        String ts0Name = entity.ts0Name;
        if (ts0Name != null) {
            stmt.bindString(21, ts0Name);
        }
        stmt.bindLong(22, entity.isEncrypted ? 1L : 0L);

        String gid = entity.gid;
        if (gid != null) {
            stmt.bindString(23, gid);
        }
        stmt.bindLong(24, entity.addNewDownloadTask ? 1L : 0L);
        stmt.bindLong(25, entity.failedCnt);

        String url = entity.url;
        if (url != null) {
            stmt.bindString(26, url);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(27, title);
        }

        String mime = entity.mime;
        if (mime != null) {
            stmt.bindString(28, mime);
        }

        String thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindString(29, thumbnail);
        }
        // Like every other line in this overload, this must match its twin in the first overload:
        // expire goes to 30.
        stmt.bindLong(30, entity.expire);

        String duration = entity.duration;
        if (duration != null) {
            stmt.bindString(31, duration);
        }

        String channelId = entity.channelId;
        if (channelId != null) {
            stmt.bindString(32, channelId);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(33, description);
        }

        String downloadCnt = entity.downloadCnt;
        if (downloadCnt != null) {
            stmt.bindString(34, downloadCnt);
        }

        String pubDate = entity.pubDate;
        if (pubDate != null) {
            stmt.bindString(35, pubDate);
        }

        String masterId = entity.masterId;
        if (masterId != null) {
            stmt.bindString(36, masterId);
        }

        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(37, channel);
        }

        String channelIcon = entity.channelIcon;
        if (channelIcon != null) {
            stmt.bindString(38, channelIcon);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(39, resolution);
        }
        stmt.bindLong(40, entity.isVideo ? 1L : 0L);
        stmt.bindLong(41, entity.parseType);
        stmt.bindLong(42, entity.resourceType);

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(43, userId);
        }

        String dataId = entity.dataId;
        if (dataId != null) {
            stmt.bindString(44, dataId);
        }

        String syncId = entity.syncId;
        if (syncId != null) {
            stmt.bindString(45, syncId);
        }
        stmt.bindLong(46, entity.extractedAudio ? 1L : 0L);

        String audioPath = entity.audioPath;
        if (audioPath != null) {
            stmt.bindString(47, audioPath);
        }
        // Must end at 48, like the first overload. A shorter or longer list would shift or drop
        // columns.
        stmt.bindLong(48, entity.hasAudioState);
    }

    /**
     * Reads only the key column at offset, without building the entity. It returns null when _id
     * is NULL, so a caller can look a row up by key before reading the other 47 columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PaperDownloadInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the PaperDownloadInfo constructor
        // and the column order exactly. offset is where this entity's first column sits in the
        // cursor. It is 0 for a plain query and larger when these columns follow another table's
        // in a join. For example, with offset 5, URL is read from cursor column 30.
        PaperDownloadInfo entity = new PaperDownloadInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 6),
                cursor.getLong(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getLong(offset + 10),
                cursor.getLong(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.getShort(offset + 15) != 0,
                cursor.getShort(offset + 16) != 0,
                cursor.getInt(offset + 17),
                cursor.getInt(offset + 18),
                cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.getShort(offset + 21) != 0,
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
                cursor.getShort(offset + 23) != 0,
                cursor.getInt(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                cursor.getLong(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38),
                cursor.getShort(offset + 39) != 0,
                cursor.getInt(offset + 40),
                cursor.getInt(offset + 41),
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
                cursor.getShort(offset + 45) != 0,
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),
                cursor.getInt(offset + 47)
        );
        // The new entity carries the row's id, so getKey on it returns the key of the row it was
        // read from.
        return entity;
    }

    /**
     * rowId is the id SQLite reports for the row just inserted. Writing it into entity.id lets
     * later update or delete calls through this DAO address that row. For example, if the highest
     * id ever used is 41, an insert with a null id gets rowId 42, and entity.id becomes 42.
     */
    @Override
    public Long updateKeyAfterInsert(PaperDownloadInfo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * A null entity and an entity that has not yet been inserted both give null. hasKey treats
     * both as having no key.
     */
    @Override
    public Long getKey(PaperDownloadInfo entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Returning true tells AbstractDao that update calls are allowed for this entity type.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity {@link PaperDownloadInfo}, one per column of the table.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position and the third is the entity field
         * name. The fourth argument, true, marks the primary key, and of these 48 constants only
         * Id sets it. Its column name _id breaks the uppercase pattern the other columns follow.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Query builders use these constants to name columns. For example, Properties.Status.eq(2)
         * becomes a condition on the STATUS column of this table.
         */
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FinishTime = new Property(3, long.class, "finishTime", false, "FINISH_TIME");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property UriStr = new Property(5, String.class, "uriStr", false, "URI_STR");
        public final static Property TotalSize = new Property(6, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurrentSize = new Property(7, long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(9, int.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(10, long.class, "speed", false, "SPEED");
        public final static Property RemainingTime = new Property(11, long.class, "remainingTime", false, "REMAINING_TIME");
        public final static Property PageUrl = new Property(12, String.class, "pageUrl", false, "PAGE_URL");
        public final static Property LocalThumbnail = new Property(13, String.class, "localThumbnail", false, "LOCAL_THUMBNAIL");
        public final static Property Extension = new Property(14, String.class, "extension", false, "EXTENSION");
        /**
         * The declared type is boolean, but the column itself holds 1 or 0, as written by
         * bindValues.
         */
        public final static Property IsPlayed = new Property(15, boolean.class, "isPlayed", false, "IS_PLAYED");
        public final static Property IsM3u8 = new Property(16, boolean.class, "isM3u8", false, "IS_M3U8");
        public final static Property TotalTsCnt = new Property(17, int.class, "totalTsCnt", false, "TOTAL_TS_CNT");
        public final static Property CurrentTsCnt = new Property(18, int.class, "currentTsCnt", false, "CURRENT_TS_CNT");
        public final static Property FailedTsIndex = new Property(19, int.class, "failedTsIndex", false, "FAILED_TS_INDEX");
        public final static Property Ts0Name = new Property(20, String.class, "ts0Name", false, "TS0_NAME");
        public final static Property IsEncrypted = new Property(21, boolean.class, "isEncrypted", false, "IS_ENCRYPTED");
        public final static Property Gid = new Property(22, String.class, "gid", false, "GID");
        public final static Property AddNewDownloadTask = new Property(23, boolean.class, "addNewDownloadTask", false, "ADD_NEW_DOWNLOAD_TASK");
        public final static Property FailedCnt = new Property(24, int.class, "failedCnt", false, "FAILED_CNT");
        public final static Property Url = new Property(25, String.class, "url", false, "URL");
        public final static Property Title = new Property(26, String.class, "title", false, "TITLE");
        public final static Property Mime = new Property(27, String.class, "mime", false, "MIME");
        public final static Property Thumbnail = new Property(28, String.class, "thumbnail", false, "THUMBNAIL");
        /**
         * Ordinal 29 is the column position, one less than the bind index 30 used for expire.
         */
        public final static Property Expire = new Property(29, long.class, "expire", false, "EXPIRE");
        public final static Property Duration = new Property(30, String.class, "duration", false, "DURATION");
        public final static Property ChannelId = new Property(31, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Description = new Property(32, String.class, "description", false, "DESCRIPTION");
        public final static Property DownloadCnt = new Property(33, String.class, "downloadCnt", false, "DOWNLOAD_CNT");
        public final static Property PubDate = new Property(34, String.class, "pubDate", false, "PUB_DATE");
        public final static Property MasterId = new Property(35, String.class, "masterId", false, "MASTER_ID");
        public final static Property Channel = new Property(36, String.class, "channel", false, "CHANNEL");
        public final static Property ChannelIcon = new Property(37, String.class, "channelIcon", false, "CHANNEL_ICON");
        public final static Property Resolution = new Property(38, String.class, "resolution", false, "RESOLUTION");
        public final static Property IsVideo = new Property(39, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property ParseType = new Property(40, int.class, "parseType", false, "PARSE_TYPE");
        public final static Property ResourceType = new Property(41, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property UserId = new Property(42, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(43, String.class, "dataId", false, "DATA_ID");
        public final static Property SyncId = new Property(44, String.class, "syncId", false, "SYNC_ID");
        public final static Property ExtractedAudio = new Property(45, boolean.class, "extractedAudio", false, "EXTRACTED_AUDIO");
        public final static Property AudioPath = new Property(46, String.class, "audioPath", false, "AUDIO_PATH");
        /**
         * Ordinal 47 is the highest, so the Properties hold 48 entries, one per column created in
         * createTable.
         */
        public final static Property HasAudioState = new Property(47, int.class, "hasAudioState", false, "HAS_AUDIO_STATE");
    }

    /**
     * Decides by id alone. An entity whose id is null counts as having no key, even if a row with
     * equal field values exists.
     */
    @Override
    public boolean hasKey(PaperDownloadInfo entity) {
        return getKey(entity) != null;
    }

    /** Only AbstractDao.refresh reads a row into an existing entity, and nothing refreshes these rows. */
    @Override
    public void readEntity(Cursor cursor, PaperDownloadInfo entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }
}
