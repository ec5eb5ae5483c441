/*
 * Reads incoming-call splash records from a content provider in the background and shows the first
 * one in the service's splash view. doInBackground maps each cursor row to an IncomingSplash,
 * using the DAO's column names, and logs the list with its size. It returns the first entry, or
 * null when the cursor is null or empty or the read fails. onSuccess branches on the record's
 * type. Type 0 shows a still image, from a local file or through the image loader. Type 1 sets a
 * thumbnail and starts the video.
 */
package app.call.splash2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import app.data.bean.IncomingSplash;
import app.storage.prefs.ImageLoader2;
import com.prisanex.background.hd.data.table.IncomingSplashDao;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;
import com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView;

import lib.util.AsyncTaskRunner;
import com.blankj.utilcode.util.FileUtils;
import lib.util.Logger2;

import java.util.ArrayList;

public class LoadSplashTask extends AsyncTaskRunner.TaskCallback
{
    // * ************ FIELDS ************* *
    public final AnswerCallSplashService service;

    // * ************ CONSTRUCTORS ************* *
    public LoadSplashTask(AnswerCallSplashService service)
    {
        this.service = service;
    }

    @Override
    public Object doInBackground() throws Throwable
    {
        IncomingSplash result = null;
        Cursor cursor = null;
        // query splash from provider
        try {
            // Null projection, selection and sort order return every row and column in the
            // provider's default order. Which record counts as first therefore depends on that
            // order.
            cursor = service.getContentResolver().query(Uri.parse("content://com.prisanex.background.hd.IncomingSplashProvider/"), null, null, null, null);
            if (cursor != null)
            {
                final ArrayList<IncomingSplash> list = new ArrayList();
                while (cursor.moveToNext())
                {
                    IncomingSplash entity = new IncomingSplash();
                    entity.localId = cursor.getLong(cursor.getColumnIndex(IncomingSplashDao.Properties.Id.columnName));
                    entity.number = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.Number.columnName));
                    entity.nickName = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.NickName.columnName));
                    entity.avatarPath = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.AvatarPath.columnName));
                    entity.userId = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.UserId.columnName));
                    entity.dataId = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.DataId.columnName));
                    entity.modifyTime = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.ModifyTime.columnName));
                    entity.path = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.Path.columnName));
                    entity.audioPath = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.AudioPath.columnName));
                    // Flags are stored as numbers, and any non-zero value reads as true.
                    entity.setVideoOnly = cursor.getShort(cursor.getColumnIndex(IncomingSplashDao.Properties.SetVideoOnly.columnName)) != 0;
                    entity.defaultSplash = cursor.getShort(cursor.getColumnIndex(IncomingSplashDao.Properties.DefaultSplash.columnName)) != 0;
                    entity.type = cursor.getInt(cursor.getColumnIndex(IncomingSplashDao.Properties.Type.columnName));
                    entity.thumbNail = cursor.getString(cursor.getColumnIndex(IncomingSplashDao.Properties.ThumbNail.columnName));
                    list.add(entity);
                }
                Logger2.log("AnswerCallSplashService", list ,"\tsize\t" + list.size());
                // An empty cursor leaves result null.
                if (list.size() > 0)
                {
                    result = list.get(0);
                }
            }
        } catch (Exception e)
        {
            // result is assigned only after the loop, so an exception anywhere in the read returns
            // null.
            e.printStackTrace();
            Logger2.log("AnswerCallSplashService", e);
        }
        finally {
            if (cursor !=null)
            {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onSuccess(Object result)
    {
        final IncomingSplash mResult = (IncomingSplash) result;
        // A null result means there is nothing to show. Once Answer, Decline or the call's end has
        // dismissed the splash while it loaded, it stays dismissed.
        if (mResult !=null && service.splashView.isShowing)
        {
            final CallSplashView splashView = service.splashView;
            final String path = mResult.path;
            final int type = mResult.type;
            // Any type other than 0 or 1 leaves the splash view unchanged.
            if (type == 0)
            {
                // image splash
                splashView.thumbImage.setVisibility(View.VISIBLE);
                // A path naming an existing file is decoded here in full. Any other string is
                // handed to the image loader to display.
                if (FileUtils.isFile(path))
                {
                    // decodeFile returns null for a file it cannot decode, and setting a null
                    // bitmap clears the image.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    splashView.thumbImage.setImageBitmap(bitmap);
                }
                else
                {
                    ImageLoader2.InstanceHolder.instance.displayImage(splashView.thumbImage, path);
                }
                // The video view is hidden, so only the still image shows.
                splashView.videoView.setVisibility(View.GONE);
            }
            else if (type == 1)
            {
                // video splash, over its thumbnail until the video shows (the controller hides it)
                if (FileUtils.isFileExists(mResult.thumbNail))
                {
                    splashView.thumbImage.setImageBitmap(BitmapFactory.decodeFile(mResult.thumbNail));
                }
                splashView.playVideo(path);
            }
        }
    }

}
