/*
 * Shares a single photo or video through the system chooser, using an ACTION_SEND intent whose
 * stream extra points at the file and whose MIME type is a wildcard.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.share.ShareCallback;

import java.io.File;

public class SystemShareHandler implements ShareHandler {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		Intent intent = (Intent) data;

	}

	@Override
	public void shareText(int requestCode, String text, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareLink(int requestCode, @NonNull String text, @Nullable String title, @Nullable String hashTag, Activity context, ShareCallback callback) {

	}

	@Override
	public void sharePhoto(int requestCode, String photoPath, Activity context, ShareCallback callback) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		File file = new File(photoPath);


		Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);

		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// Started with startActivity rather than for a result, so no share outcome comes back to
		// this handler.
		context.startActivity(Intent.createChooser(intent, "Share to"));
	}

	@Override
	public void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback) {

	}

	@Override
	public void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		File videoFile = new File(videoPath);
		// The URI is chosen the same way as in sharePhoto.
		Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile)
				: Uri.fromFile(videoFile);
		intent.putExtra(Intent.EXTRA_STREAM, videoUri);
		context.startActivity(Intent.createChooser(intent, "Share to"));
	}

}
