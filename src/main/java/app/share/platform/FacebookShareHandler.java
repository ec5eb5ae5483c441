/*
 * Shares links, photos, mixed media and videos through the Facebook SDK's ShareDialog and reports
 * the outcome to a ShareCallback. The constructor binds the dialog to the activity and registers
 * one result callback with a CallbackManager. Each share method stores its ShareCallback in a
 * field, and the registered callback reads that field when the dialog finishes. The activity's
 * results must be fed to onActivityResult so the manager can deliver them. Link, photo, media and
 * video shares show nothing when canShow rejects that content type.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.share.ShareCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class FacebookShareHandler implements ShareHandler {
	/**
	 * Takes activity results from onActivityResult and delivers the share dialog's results to the
	 * registered callback.
	 */
	public final CallbackManager callbackManager;
	public final ShareDialog shareDialog;
	public ShareCallback callback;

	public FacebookShareHandler(Activity activity) {

		callbackManager = new CallbackManagerImpl();
		shareDialog = new ShareDialog(activity);

		//回调
		FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
			// This method and the two below read the callback field when the dialog reports. A
			// share method must have set that field first, because these methods do not check it
			// for null.
			@Override
			public void onCancel() {
				FacebookShareHandler.this.callback.onCancel();
				// Each outcome closes the host activity after notifying the callback.
				activity.finish();
			}

			@Override
			public void onError(FacebookException error) {
				String message = "onError: \terror\t" + error;
				FacebookShareHandler.this.callback.onError(error);
				activity.finish();
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				FacebookShareHandler.this.callback.onSuccess();
				activity.finish();
			}
		};

		//注册回调
		shareDialog.registerCallback(callbackManager, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		Intent intent = (Intent) data;
		// The payload is cast to an Intent, and the manager matches the request code to the
		// dialog's registered callback.
		if (callbackManager != null) {
			((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void shareText(int requestCode, String text, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareLink(int requestCode, @NonNull String text, @Nullable String title, @Nullable String hashTag, Activity context, ShareCallback callback) {
		this.callback = callback;
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
			// The text argument is the link itself, parsed as a URI.
			contentBuilder.setContentUrl(Uri.parse(text));

			// A null or empty title adds no quote, and a null or empty hashTag adds no hashtag.
			if (!TextUtils.isEmpty(title))
				contentBuilder.setQuote(title);
			if (!TextUtils.isEmpty(hashTag)) {
				ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
				hashtagBuilder.setHashtag(hashTag);
				contentBuilder.setShareHashtag(hashtagBuilder.build());
			}

			ShareLinkContent linkContent = contentBuilder.build();

			// AUTOMATIC mode lets the dialog choose how to present the share.
			shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
		}
	}

	@Override
	public void sharePhoto(int requestCode, String photoPath, Activity context, ShareCallback callback) {
		this.callback = callback;
		// The file is decoded before the canShow check; BitmapFactory.decodeFile returns null when
		// the file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath);

		if (ShareDialog.canShow(SharePhotoContent.class)) {
			SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
			photoBuilder.setBitmap(bitmap);
			photoBuilder.setCaption("https://www.app.example/");
			// Marks the photo as user generated; the caption is a fixed link.
			photoBuilder.setUserGenerated(true);
			SharePhoto photo = photoBuilder.build();

			SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
			// The content receives a copy of the finished photo, rebuilt through readFrom.
			contentBuilder.addPhoto(new SharePhoto.Builder().readFrom(photo).build());
			SharePhotoContent content = contentBuilder.build();
			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		}
	}

	@Override
	public void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback) {
		this.callback = callback;

		if (ShareDialog.canShow(ShareMediaContent.class)) {
			ShareMediaContent.Builder contentBuilder = new ShareMediaContent.Builder();

			// Both arrays must be non-null because they are iterated directly. Images are decoded
			// eagerly, so each one is held as a bitmap in memory.
			for (String imagePath : imagePaths) {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
				photoBuilder.setBitmap(bitmap);
				SharePhoto sharePhoto = photoBuilder.build();
				contentBuilder.addMedium(sharePhoto);
			}

			for (String videoUri : videoUrls) {
				ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
				// Unlike shareVideo, these entries are parsed as URI strings rather than wrapped
				// as files. For example, a bare path such as /storage/a.mp4 becomes a URI with no
				// scheme.
				videoBuilder.setLocalUrl(Uri.parse(videoUri));
				ShareVideo video = videoBuilder.build();
				contentBuilder.addMedium(video);
			}

			ShareMediaContent content = contentBuilder.build();
			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		}
	}

	@Override
	public void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback) {
		this.callback = callback;

		if (ShareDialog.canShow(ShareVideoContent.class)) {

			Uri mVideoUri = Uri.fromFile(new File(videoPath));
			ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
			videoBuilder.setLocalUrl(mVideoUri);
			ShareVideo shareVideo = videoBuilder.build();

			ShareVideoContent.Builder contentBuilder = new ShareVideoContent.Builder();
			// As in sharePhoto, the content receives a copy rebuilt through readFrom.
			contentBuilder.setVideo(new ShareVideo.Builder().readFrom(shareVideo).build());
			ShareVideoContent content = contentBuilder.build();
			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		}

	}
}
