// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): the share dialog. It hands the
// content to the Facebook app with a send intent and reports the app's answer to the callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final int REQUEST_CODE = 0xface;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(link.contentUrl));
            if (link.quote != null) intent.putExtra(Intent.EXTRA_SUBJECT, link.quote);
        } else {
            List<ShareMedia> media = new ArrayList<>();
            if (content instanceof SharePhotoContent) media.addAll(((SharePhotoContent) content).photos);
            if (content instanceof ShareVideoContent) media.add(((ShareVideoContent) content).video);
            if (content instanceof ShareMediaContent) media.addAll(((ShareMediaContent) content).media);
            ArrayList<Uri> uris = new ArrayList<>();
            boolean video = false;
            try {
                for (ShareMedia medium : media) {
                    if (medium instanceof ShareVideo) {
                        uris.add(((ShareVideo) medium).localUrl);
                        video = true;
                    } else {
                        uris.add(savePhoto((SharePhoto) medium, uris.size()));
                    }
                }
            } catch (Exception e) {
                if (callback != null) callback.onError(new FacebookException(String.valueOf(e)));
                return;
            }
            intent.setType(video ? "video/*" : "image/*");
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        }
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException(FACEBOOK_PACKAGE);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException("Facebook app not installed"));
        }
    }

    private Uri savePhoto(SharePhoto photo, int index) throws Exception {
        File file = new File(activity.getCacheDir(), "fb_share_" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
