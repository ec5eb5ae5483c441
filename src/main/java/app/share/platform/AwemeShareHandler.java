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

public class AwemeShareHandler implements ShareHandler, e.f.a.b.a.c.a.a_2 {
	public static final String TAG = "g";
	public final e.f.a.b.b.c.a_2 api;
	public ShareCallback callback;

	public AwemeShareHandler(Activity activity) {
		api = new e.f.a.b.b.c.a_2(activity, new e.f.a.b.a.d.d_2(activity, e.f.a.a.b.a.b.h_2.e_4.a));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aweme.opensdk.action.stay.in.dy");
		try {
			if (!registered) {
				AppContext.m().registerReceiver(receiver, filter);
				registered = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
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
		this.callback = callback;

		e.f.a.b.a.d.a_2 req = new e.f.a.b.a.d.a_2();

		ArrayList<String> stringArrayList = new ArrayList<>();
		stringArrayList.add(photoPath);

		e.f.a.b.a.b.e_2 mediaContent = new e.f.a.b.a.b.e_2();
		mediaContent.a = stringArrayList;
		e.f.a.b.a.b.f_2 aweMediaContent = new e.f.a.b.a.b.f_2();
		aweMediaContent.a = mediaContent;
		req.f = aweMediaContent;
		req.c = context.getComponentName().getClassName();
		api.b(req);
	}

	@Override
	public void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback) {
		this.callback = callback;

		e.f.a.b.a.d.a_2 req = new e.f.a.b.a.d.a_2();

		ArrayList<String> stringArrayList = new ArrayList<>();
		stringArrayList.add(videoPath);
		e.f.a.b.a.b.h_2 videoContent = new e.f.a.b.a.b.h_2();
		videoContent.a = stringArrayList;
		e.f.a.b.a.b.f_2 mediaContent = new e.f.a.b.a.b.f_2();
		mediaContent.a = videoContent;
		req.f = mediaContent;
		req.c = context.getComponentName().getClassName();
		api.b(req);
	}

	@Override
	public void d(e.f.a.b.a.c.b.b_2 resp) {
		LogUtils.d(
				TAG,
				"onResp",
				resp
		);
		if(resp.a == -2) {
			if (callback != null) callback.onCancel();
		}else if(resp.a == 0) {
			if (callback != null) callback.onSuccess();
		}
	}

	@Override
	public void h(e.f.a.b.a.c.b.a_2 req) {
		LogUtils.d(
				TAG,
				"onReq",
				req

		);
	}

	// Reads the params type from the intent extras and hands them to the SDK's handler.
	public void handleIntent(Intent intent) {
		if (api != null) {
			if (intent == null) {
				handleErrorIntent(intent);
			} else {
				Bundle extras = intent.getExtras();
				if (extras == null) {
					handleErrorIntent(intent);
				} else {
					int type = extras.getInt("_bytedance_params_type");
					if (type == 0) {
						type = extras.getInt("_aweme_open_sdk_params_type");
					}
					if (type != 3 && type != 4) {
						api.c.get(2).a(type, extras, this);
					} else {
						api.c.get(2).a(type, extras, this);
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
		if (callback != null) callback.onError(new IllegalArgumentException());
	}

	public boolean registered;
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, intent);
			if (TextUtils.equals(intent.getAction(), "com.aweme.opensdk.action.stay.in.dy")) {
				handleIntent(intent);
			}
		}
	};
}
