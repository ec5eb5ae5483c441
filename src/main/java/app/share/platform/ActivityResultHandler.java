/*
 * Base contract for share handlers: take an activity result payload typed by T, and share plain
 * text.
 */
package app.share.platform;

import android.app.Activity;

import app.share.ShareCallback;

public interface ActivityResultHandler<T> {

    void onActivityResult(int requestCode, int resultCode, T data);

    void shareText(int requestCode, String text, Activity context, ShareCallback callback);

}
