/*
 * Bottom dialog that offers album, camera and cancel entries. The constructor inflates the layout
 * and wires each entry to its own listener class, each holding a reference back to this dialog.
 * The album and camera handlers forward to the public listener field, so callers set it before
 * those entries react. show skips display when the owning Activity is finishing or destroyed.
 */
package app.feedback.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import app.ui.dialog.SafeDialog;
import app.base.AppContext;

public class PhotoPickerDialog extends SafeDialog{
	
	
	public interface PhotoPickerListener{
		void onTakePhotoClick();
		void onPhotoAlbumClick();
	}

	public final Context context;
	public PhotoPickerListener listener;

	public PhotoPickerDialog(@NonNull Context context) {
		super(context, 2131886400);
		this.context = context;
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2131492977);
		TextView mPhotoAlbum = findViewById(R.id.tv_photo_album);
		TextView mTakePhoto = findViewById(R.id.tv_photo_capture);
		TextView mCancel = findViewById(R.id.tv_photo_cancel);
		mPhotoAlbum.setOnClickListener( new PhotoAlbumClickListener(this));
		mTakePhoto.setOnClickListener(new TakePhotoClickListener(this));
		mCancel.setOnClickListener(new CancelClickListener(this));
		Window window = getWindow();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The sizing step is skipped entirely when either the window or the window manager is
		// null.
		if (window != null && windowManager != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Screen height minus status bar height, for example 2400 − 80 = 2320 px; show later
			// replaces this height with wrap-content.
			layoutParams.height = AppContext.getScreenHeight() - AppContext.getStatusBarHeight();
			layoutParams.gravity = Gravity.BOTTOM;
			window.setWindowAnimations(2131886318);
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public void show() {
		// Only an Activity context is checked, and any other context goes straight on to show the
		// dialog.
		if(context != null && context instanceof Activity){
			Activity activity = (Activity) context;
			if(activity.isFinishing() || activity.isDestroyed()){
				return;
			}
		}
		Window window = this.getWindow();
		// Full width is kept, but the height from the constructor is replaced by wrap-content each
		// time the dialog is shown.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		super.show();
	}
}
