/*
 * Exposes the incoming-call splash table through a ContentProvider so other components can read,
 * add, change and remove IncomingSplash rows. Each operation first checks the URI authority
 * against this provider's authority string and otherwise does nothing. Reads return a greenDAO
 * cursor built from IncomingSplashManager's query. Delete and update treat selection as one
 * property name and selectionArgs as the values to match; they load the matching entities, then
 * remove or modify them as a batch. Insert and update share applyValues, which copies only
 * recognised ContentValues keys onto an entity.
 */
package com.prisanex.background.hd.module.incomingScreen.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.data.table.IncomingSplashDao;

import app.data.BaseDbManager;
import app.data.IncomingSplashManager;
import app.data.bean.IncomingSplash;

import java.util.List;

import org.greenrobot.greendao.query.CursorQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class IncomingSplashProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Only the authority is checked. The path, projection, selection, selectionArgs and
        // sortOrder are ignored, so every matching call gets the same result set.
        if (TextUtils.equals("com.prisanex.background.hd.IncomingSplashProvider", uri.getAuthority())) {
            QueryBuilder<IncomingSplash> queryBuilder = IncomingSplashManager.getInstance().newQuery(true);
            CursorQuery cursorQuery = queryBuilder.buildCursor();
            // The returned cursor belongs to the caller, who must close it.
            Cursor cursor = cursorQuery.query();
            return cursor;
        }
        // A URI with any other authority yields null rather than an empty cursor.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (TextUtils.equals("com.prisanex.background.hd.IncomingSplashProvider", uri.getAuthority())) {
            BaseDbManager baseDbManager = IncomingSplashManager.getInstance();
            // Passing null makes applyValues create a fresh entity. Keys absent from values leave
            // that entity's fields at their defaults.
            IncomingSplash incomingSplash = applyValues(null, values);
            baseDbManager.daoSession.incomingSplashDao.insert(incomingSplash);
        }
        // The incoming uri comes back unchanged, both after an insert and when the authority did
        // not match. No row id is appended, so callers cannot learn the new row's id from the
        // result.
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (TextUtils.equals("com.prisanex.background.hd.IncomingSplashProvider", uri.getAuthority())) {
            IncomingSplashManager incomingSplashManager = IncomingSplashManager.getInstance();
            List<IncomingSplash> list = null;
            // If either selection or selectionArgs is null, nothing is looked up and the method
            // falls through to return 0.
            if (null != selection && null != selectionArgs) {
                if (TextUtils.equals(selection, "id")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    // Each branch builds a fresh query and matches the named property with IN over
                    // all of selectionArgs. Only the Properties constant differs between branches.
                    queryBuilder.where(IncomingSplashDao.Properties.Id.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "number")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Number.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "nickName")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.NickName.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "avatarPath")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.AvatarPath.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "userId")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.UserId.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "dataId")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.DataId.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "modifyTime")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.ModifyTime.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "path")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Path.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "audioPath")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.AudioPath.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "setVideoOnly")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.SetVideoOnly.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "defaultSplash")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.DefaultSplash.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "type")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Type.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "thumbNail")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.ThumbNail.in(selectionArgs));
                    list = queryBuilder.list();
                }
                // An unrecognised selection name leaves list null, and a query that matches
                // nothing gives an empty list. Both cases return 0 without touching the table.
                if (null != list && list.size() > 0) {
                    // deleteInTx removes all loaded entities in a single transaction, so a batch
                    // of rows is deleted together.
                    incomingSplashManager.daoSession.incomingSplashDao.deleteInTx(list);
                    // The count is the number of entities loaded before deletion, which is what
                    // the caller receives as the deleted-row count.
                    return list.size();
                }
            }
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (TextUtils.equals("com.prisanex.background.hd.IncomingSplashProvider", uri.getAuthority())) {
            IncomingSplashManager incomingSplashManager = IncomingSplashManager.getInstance();
            List<IncomingSplash> list = null;
            if (null != selection && null != selectionArgs) {
                if (TextUtils.equals(selection, "id")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Id.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "number")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Number.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "nickName")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.NickName.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "avatarPath")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.AvatarPath.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "userId")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.UserId.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "dataId")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.DataId.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "modifyTime")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.ModifyTime.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "path")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Path.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "audioPath")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.AudioPath.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "setVideoOnly")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.SetVideoOnly.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "defaultSplash")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.DefaultSplash.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "type")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.Type.in(selectionArgs));
                    list = queryBuilder.list();
                } else if (TextUtils.equals(selection, "thumbNail")) {
                    QueryBuilder<IncomingSplash> queryBuilder = incomingSplashManager.newQuery(false);
                    queryBuilder.where(IncomingSplashDao.Properties.ThumbNail.in(selectionArgs));
                    list = queryBuilder.list();
                }
                if (null != list && list.size() > 0) {
                    for (IncomingSplash incomingSplash : list) {
                        // Only keys present in values overwrite fields; the rest keep their loaded
                        // values. Example: values {nickName: "A"} with selection "number" and args
                        // {"123"} sets nickName to "A" on each row numbered 123 and leaves path,
                        // type and the other fields as they were.
                        applyValues(incomingSplash, values);
                    }
                    // updateInTx writes all modified entities in one transaction, and the returned
                    // count equals the number of rows matched.
                    incomingSplashManager.daoSession.incomingSplashDao.updateInTx(list);
                    return list.size();
                }
            }
        }
        return 0;
    }

    /**
     * Copies up to ten known keys from values onto the entity, creating a new entity when none is
     * given. id, dataId and modifyTime are never copied, even though delete and update can select
     * rows by them. values itself must not be null because containsKey is called on it directly.
     */
    public static IncomingSplash applyValues(IncomingSplash incomingSplash, ContentValues values) {
        if (null == incomingSplash) {
            incomingSplash = new IncomingSplash();
        }
        if (values.containsKey("number")) {
            incomingSplash.number = values.getAsString("number");
        }
        if (values.containsKey("nickName")) {
            incomingSplash.nickName = values.getAsString("nickName");
        }
        if (values.containsKey("avatarPath")) {
            incomingSplash.avatarPath = values.getAsString("avatarPath");
        }
        if (values.containsKey("userId")) {
            incomingSplash.userId = values.getAsString("userId");
        }
        if (values.containsKey("path")) {
            incomingSplash.path = values.getAsString("path");
        }
        if (values.containsKey("audioPath")) {
            incomingSplash.audioPath = values.getAsString("audioPath");
        }
        if (values.containsKey("setVideoOnly")) {
            // Boolean and integer keys go through the ContentValues conversion helpers and are
            // then unboxed into primitive fields.
            incomingSplash.setVideoOnly = values.getAsBoolean("setVideoOnly").booleanValue();
        }
        if (values.containsKey("defaultSplash")) {
            incomingSplash.defaultSplash = values.getAsBoolean("defaultSplash").booleanValue();
        }
        if (values.containsKey("type")) {
            // type is stored as a primitive int taken from the integer form of the value.
            incomingSplash.type = values.getAsInteger("type").intValue();
        }
        if (values.containsKey("thumbNail")) {
            incomingSplash.thumbNail = values.getAsString("thumbNail");
        }
        return incomingSplash;
    }
}
