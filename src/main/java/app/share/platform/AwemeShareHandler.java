/*
 * Shares one photo or one video through the TikTok open SDK and turns its replies into
 * ShareCallback calls. Each share stores its callback and builds a ShareRequest that names the
 * calling activity. Results come back either through onActivityResult or through a broadcast
 * receiver that the constructor registers on the application context. Both paths meet in
 * handleIntent, which gives the extras to the SDK with this object as event handler, and onResp
 * maps the error code to cancel, success or error. The receiver stays registered until unregister
 * runs.
 */
package app.share.platform;

import app.base.AppContext;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.share.ShareCallback;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

import share.tiktok.api.IApiEventHandler;
import share.tiktok.api.TikTokApiHolder;
import share.tiktok.api.TikTokOpenApi;
import share.tiktok.model.BaseReq;
import share.tiktok.model.BaseResp;
import share.tiktok.model.ImageObject;
import share.tiktok.model.MediaContent;
import share.tiktok.model.ShareRequest;
import share.tiktok.model.VideoObject;

public class AwemeShareHandler implements ShareHandler, IApiEventHandler {
	public static final String TAG = "g";
	public final TikTokOpenApi api;
	public ShareCallback callback;

	public AwemeShareHandler(Activity activity) {
		// SDK client tied to this activity and to the client config held by TikTokApiHolder.
		api = new TikTokOpenApi(activity, TikTokApiHolder.clientConfig);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aweme.opensdk.action.stay.in.dy");
		try {
			// The receiver field and the registered flag are initialized before this constructor
			// body runs, even though they are declared below. The flag belongs to each instance,
			// so each new handler registers its own receiver. If registration fails, the exception
			// is printed and the flag stays false.
			if (!registered) {
				AppContext.getApp().registerReceiver(receiver, filter);
				registered = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		// The payload must be an Intent; any other type throws ClassCastException.
		handleIntent((Intent) data);
	}

	@Override
	public void shareText(int requestCode, String text, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareLink(int requestCode, @NonNull String text, @Nullable String title, @Nullable String hashTag, Activity context, ShareCallback callback) {

	}

	@Override
	public void sharePhoto(int requestCode, String photoPath, Activity context, ShareCallback callback) {
		// This replaces any earlier callback, so only the latest share's outcome is reported.
		this.callback = callback;

		ShareRequest req = new ShareRequest();

		ArrayList<String> stringArrayList = new ArrayList<>();
		stringArrayList.add(photoPath);

		ImageObject mediaContent = new ImageObject();
		mediaContent.imagePaths = stringArrayList;
		MediaContent aweMediaContent = new MediaContent();
		aweMediaContent.mediaObject = mediaContent;
		req.mediaContent = aweMediaContent;
		// The class name of the calling activity is sent along with the request.
		req.callerLocalEntry = context.getComponentName().getClassName();
		api.share(req);
	}

	@Override
	public void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback) {
		this.callback = callback;

		ShareRequest req = new ShareRequest();

		ArrayList<String> stringArrayList = new ArrayList<>();
		stringArrayList.add(videoPath);
		VideoObject videoContent = new VideoObject();
		videoContent.videoPaths = stringArrayList;
		MediaContent mediaContent = new MediaContent();
		mediaContent.mediaObject = videoContent;
		req.mediaContent = mediaContent;
		req.callerLocalEntry = context.getComponentName().getClassName();
		api.share(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.d(
				TAG,
				"onResp",
				resp
		);
		// Code -2 is reported as a cancel and 0 as a success; any other code becomes an error
		// carrying that code. A null callback drops the result.
		if(resp.errorCode == -2) {
			if (callback != null) callback.onCancel();
		}else if(resp.errorCode == 0) {
			if (callback != null) callback.onSuccess();
		}else {
			if (callback != null) callback.onError(new IllegalStateException("errorCode " + resp.errorCode));
		}
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.d(
				TAG,
				"onReq",
				req

		);
	}

	// Reads the params type from the intent extras and hands them to the SDK's handler.
	public void handleIntent(Intent intent) {
		if (api != null) {
			// A null intent, or one without extras, is reported as an error.
			if (intent == null) {
				handleErrorIntent(intent);
			} else {
				Bundle extras = intent.getExtras();
				if (extras == null) {
					handleErrorIntent(intent);
				} else {
					// Bundle.getInt returns 0 for a missing key, so a 0 falls back to the second
					// key. For example, extras holding only that key with the value 3 give type 3.
					int type = extras.getInt("_bytedance_params_type");
					if (type == 0) {
						type = extras.getInt("_aweme_open_sdk_params_type");
					}
					if (type != 3 && type != 4) {
						api.handleIntent(type, extras, this);
					} else {
						api.handleIntent(type, extras, this);
					}
				}
			}
		}
	}

	public void handleErrorIntent(Intent intent) {
		LogUtils.d(
				TAG,
				"onErrorIntent",
				intent
		);
		// The callback is null-checked, so if no share was started nothing is reported.
		if (callback != null) callback.onError(new IllegalArgumentException());
	}

	// The share screen's destroy calls this through HashUtils.reset().
	public void unregister() {
		// The flag makes repeated calls harmless. Until this runs, the application context holds
		// the receiver and, through it, this handler.
		if (registered) {
			AppContext.getApp().unregisterReceiver(receiver);
			registered = false;
		}
	}

	public boolean registered;
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, intent);
			// The action is checked again before forwarding; any other intent reaching the
			// receiver is only logged.
			if (TextUtils.equals(intent.getAction(), "com.aweme.opensdk.action.stay.in.dy")) {
				handleIntent(intent);
			}
		}
	};
}
