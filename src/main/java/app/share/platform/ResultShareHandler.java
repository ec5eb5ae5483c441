/*
 * Reports an SDK response object to the ShareCallback stored by the latest sharePhoto or
 * shareVideo call. onActivityResult expects a BaseResp payload and maps its error code to success,
 * cancel or error.
 */
package app.share.platform;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.share.ShareCallback;

import java.util.ArrayList;

import share.tiktok.model.BaseResp;

public class ResultShareHandler implements ShareHandler {
	public ShareCallback callback;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		// Any payload that is not a BaseResp throws ClassCastException. A null payload is reported
		// as an error with an empty message.
		BaseResp baseResp = (BaseResp) data;
		if (baseResp != null) {
			// Code 0 is success and -2 is cancel; any other code becomes an error carrying the
			// response's errorMsg. Each branch checks the callback for null first.
			boolean success = baseResp.errorCode == 0 ? true : false;
			if (success) {
				if (callback != null)
					callback.onSuccess();
			} else {
				// 分享取消
				boolean isCancel = baseResp.errorCode == -2 ? true : false;
				if (isCancel) {
					if (callback != null)
						callback.onCancel();
				} else {
					if (callback != null)
						callback.onError(new Exception(baseResp.errorMsg));
				}
			}
		} else {
			if (callback != null)
				callback.onError(new Exception(""));
		}
	}

	@Override
	public void shareText(int requestCode, String text, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareLink(int requestCode, @NonNull String text, @Nullable String title, @Nullable String hashTag, Activity context, ShareCallback callback) {

	}

	@Override
	public void sharePhoto(int requestCode, String photoPath, Activity context, ShareCallback callback) {
		this.callback = callback;

		ArrayList<String> imageUrl = new ArrayList<>();
		imageUrl.add(photoPath);
		context.getComponentName().getClassName();
	}

	@Override
	public void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback) {
		this.callback = callback;
		ArrayList<String> videoList = new ArrayList<>();
		videoList.add(videoPath);
	}
}
