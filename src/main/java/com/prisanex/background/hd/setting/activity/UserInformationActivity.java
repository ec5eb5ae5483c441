/*
 * Shows the signed-in user's avatar and nickname, and lets the user replace the avatar through an
 * album pick or a camera shot, or edit the nickname in a dialog. Picking or shooting runs after a
 * permission request and comes back through onActivityResult. That method passes the image URI to
 * cropPhoto, which starts CropActivity, and the crop result then drives uploadAvatar. A successful
 * upload stores the returned avatar URL through UserManager on a background task, deletes the
 * cropped file and redraws the avatar. cropPhotoPath is shared state: cropPhoto sets it, so it
 * must run before uploadAvatar reads it, and the loading overlay is hidden at each exit of the
 * flow.
 */
package com.prisanex.background.hd.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.setting.fragment.avatar.NickNameEditDialog;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.feedback.dialog.PhotoPickerDialog;
import app.net.auth.LoginNetHelper;
import app.download2.StorageUtils;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;
import app.base.AppContext;
import app.setting.listener.UserInfoDismissListener;
import app.util.BundleUtils;
import app.tools.android.util.Db;
import shared.android.utils.common.PermissionRequest;
import lib.util.AsyncTaskRunner;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class UserInformationActivity extends BaseBusinessActivity2 implements PhotoPickerDialog.PhotoPickerListener {

    @BindView(R.id.flInformationBack)
    public FrameLayout flInformationBack;
    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.rlAvatar)
    public RelativeLayout rlAvatar;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.rlName)
    public RelativeLayout rlName;
    @BindView(R.id.flLoading)
    public FrameLayout mFlLoading;
    /**
     * Network helper that uploads the avatar; it is created in initView and released in onDestroy.
     */
    private LoginNetHelper wallPaperLoginNetHelper;
    /**
     * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
     * route each result.
     */
    private final int OPEN_ALBUM = 10000;
    private final int OPEN_CAMERA = 10001;
    private final int CROP_PHOTO = 10002;
    /**
     * Message codes for showToast only, not request codes; each selects which toast is shown and
     * whether an analytics event is logged.
     */
    private final int SHOW_PERMISSION = 9000;
    private final int SHOW_EDIT_ERROR = 9001;
    private final int SHOW_EDIT_SUCCESS = 9002;
    /**
     * Fixed camera output file in the cache directory, shared by onTakePhotoClick (which writes
     * it) and the OPEN_CAMERA result (which reads it).
     */
    private String takePhotoPath;
    private String rootPath;
    /**
     * Output file of the current crop, renamed on every cropPhoto call; uploadAvatar uploads it
     * and the background task deletes it.
     */
    private String cropPhotoPath;

    @Override
    public void initView() {
        AppContext.setStatusBarLight(this, true);
        wallPaperLoginNetHelper = new LoginNetHelper();
        // With no signed-in user the screen closes; the else branch skips all setup, because every
        // later step reads AppConfig.userInfo.
        if (AppConfig.userInfo == null) {
            finish();
        } else {
            // Ends in a separator so file names can be appended directly, e.g. cache dir +
            // "takePhoto.jpg".
            rootPath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
            takePhotoPath = rootPath + "takePhoto" + ".jpg";
            // Clears any earlier capture so an old photo is not fed to the crop step.
            Db.deleteFile(takePhotoPath);

            flInformationBack.setOnClickListener(this);
            rlAvatar.setOnClickListener(this);
            rlName.setOnClickListener(this);
            // An empty avatar or nickname leaves the layout's default image or text in place.
            if (!TextUtils.isEmpty(AppConfig.userInfo.avatar)) {
                ImageLoader2.InstanceHolder.instance.displayWithPlaceholder(ivAvatar, AppConfig.userInfo.avatar, R.drawable.icon_user_placeholder);
            }

            if (!TextUtils.isEmpty(AppConfig.userInfo.nickname)) {
                tvName.setText(AppConfig.userInfo.nickname);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_ALBUM:
                    if (data != null && data.getData() != null) {
                        cropPhoto(data.getData());
                    }
                    break;

                // The camera returns no image in data because EXTRA_OUTPUT was set, so the photo
                // is read back from takePhotoPath with a URI built the same way as in
                // onTakePhotoClick.
                case OPEN_CAMERA:
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(takePhotoPath));
                    } else {
                        imageUri = Uri.fromFile(new File(takePhotoPath));
                    }
                    cropPhoto(imageUri);
                    break;

                case CROP_PHOTO:
                    if (data != null && data.getExtras() != null) {
                        // CropActivity reports success under "crop_state_key"; Bundle.getBoolean
                        // gives false when the key is absent, and uploadAvatar treats false as a
                        // failure.
                        boolean cropState = data.getExtras().getBoolean("crop_state_key");
                        uploadAvatar(cropState);
                    } else {
                        showToast(SHOW_EDIT_ERROR, "onActivityResult  CROP_PHOTO  data == null");
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            mFlLoading.setVisibility(View.INVISIBLE);
        } else {
            mFlLoading.setVisibility(View.INVISIBLE);
            showToast(SHOW_EDIT_ERROR, "resultCode != RESULT_OK  resultCode:  " + resultCode);
        }
    }

    private void cropPhoto(Uri uri) {
        // Hides the overlay on both the null and the non-null path before the crop screen starts.
        mFlLoading.setVisibility(View.INVISIBLE);
        if (uri == null) {
            showToast(SHOW_EDIT_ERROR, "imageUri == null");
        } else {
            if (StorageUtils.isExternalAvailable()) {
                // A millisecond timestamp names each crop, so repeated crops do not overwrite each
                // other.
                cropPhotoPath = rootPath + System.currentTimeMillis() + ".jpg";
            } else {
                cropPhotoPath = AppConfig.downloadPath + System.currentTimeMillis() + ".jpg";
            }

            Intent intent = new Intent(UserInformationActivity.this, CropActivity.class);
            intent.putExtra("crop_save_path_key", cropPhotoPath);
            intent.putExtra("crop_uri_key", uri.toString());
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    /**
     * Shows the toast that matches code; only SHOW_EDIT_ERROR also reports log as a "saveAvatar"
     * analytics event under "result", and only when log is non-null.
     */
    private void showToast(int code, String log) {
        // Does nothing once the activity is no longer alive, which covers network callbacks that
        // arrive late.
        if (isAlive()) {
            switch (code) {
                case SHOW_PERMISSION:
                    ToastUtils.showLong(R.string.permission_storage_fail);
                    break;

                case SHOW_EDIT_ERROR:
                    ToastUtils.showLong(R.string.failed);
                    if (log != null) {
                        Bundle bundle = BundleUtils.createBundle("result", log);
                        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("saveAvatar", bundle);
                    }
                    break;

                case SHOW_EDIT_SUCCESS:
                    ToastUtils.showLong(R.string.success);
                    break;
            }
        }
    }

    private void uploadAvatar(boolean cropState) {
        // Requires both a crop path and a successful crop; otherwise it reports a failure and
        // uploads nothing.
        if (TextUtils.isEmpty(cropPhotoPath) || !cropState) {
            showToast(SHOW_EDIT_ERROR, "TextUtils.isEmpty(cropPhotoPath) || !cropState cropPhotoPath: " + cropPhotoPath);
        } else {
            wallPaperLoginNetHelper.uploadAvatarFile(AppConfig.userInfo.userId, AppConfig.userInfo.token, null, cropPhotoPath, new ResultCallback<String>() {

                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    // The avatar URL is read from the nested JSON field data.avatar, e.g.
                    // {"data":{"avatar":"url"}}; a missing or empty level leaves avatar null.
                    String data = AppContext.getJsonField(response.body(), "data");
                    String avatar = null;

                    if (!TextUtils.isEmpty(data)) {
                        avatar = AppContext.getJsonField(data, "avatar");
                    }

                    if (!TextUtils.isEmpty(avatar)) {
                        String finalAvatar = avatar;
                        // The UserManager update and the file delete run in doInBackground, so
                        // they stay off the callback that received the response.
                        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
                            @Override
                            public Object doInBackground() throws Throwable {
                                UserManager.InstanceHolder.instance.updateCurrentField(10, finalAvatar, null);
                                // Deletes the cropped file after the upload has succeeded, so
                                // failed uploads leave the file in place.
                                Db.deleteFile(cropPhotoPath);
                                return true;
                            }

                            @Override
                            public void onResult(Object data) {
                                if (((boolean) data)) {
                                    if (mFlLoading != null) {
                                        mFlLoading.setVisibility(View.INVISIBLE);
                                    }

                                    if (TextUtils.isEmpty(finalAvatar)) {
                                        showToast(SHOW_EDIT_ERROR, "finalAvatar is empty");
                                    } else {
                                        ImageLoader2.InstanceHolder.instance.displayWithPlaceholder(ivAvatar, finalAvatar, R.drawable.icon_user_placeholder);
                                        showToast(SHOW_EDIT_SUCCESS, null);
                                    }
                                }
                            }
                        });

                    } else {
                        mFlLoading.setVisibility(View.INVISIBLE);
                        showToast(SHOW_EDIT_ERROR, "avatar is empty");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network failure: hides the overlay and logs the throwable text with the
                    // error toast.
                    mFlLoading.setVisibility(View.INVISIBLE);
                    showToast(SHOW_EDIT_ERROR, "onError  t:" + t);
                }
            });
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinformation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper that initView created.
        wallPaperLoginNetHelper.release();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);

        // Routes clicks by view id; these are the three views initView registered this activity
        // on.
        switch (v.getId()) {
            case R.id.rlAvatar: {
                PhotoPickerDialog choosePhoto = new PhotoPickerDialog(this);
                // Makes this activity receive onPhotoAlbumClick and onTakePhotoClick from the
                // dialog.
                choosePhoto.listener = this;
                choosePhoto.show();
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_edit_avatar");
            }
            break;

            case R.id.rlName: {
                BaseDialogFragment nickNameEditDialog = new NickNameEditDialog();
                nickNameEditDialog.show(getSupportFragmentManager(), "nickNameDialog");
                // The dismiss listener, set after show, handles what happens once the nickname
                // dialog closes.
                nickNameEditDialog.setOnDismissListener(new UserInfoDismissListener(this));
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_edit_nickname");
            }
            break;

            case R.id.flInformationBack:
                finish();
                break;
        }
    }

    @Override
    public void onPhotoAlbumClick() {
        // "STORAGE" is a permission name that PermissionRequest interprets; the picker starts only
        // in onGranted.
        String[] permissions = new String[]{"STORAGE"};
        PermissionRequest permissionRequest = new PermissionRequest(permissions);
        permissionRequest.callback = new PermissionRequest.PermissionCallback2() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, OPEN_ALBUM);
                } catch (Exception e) {
                    // Ignored: the image picker could not be opened.
                }
            }

            @Override
            public void onDenied() {
                // On denial, WallpaperUtils.requestStoragePermission is called instead of showing
                // a toast.
                WallpaperUtils.requestStoragePermission(UserInformationActivity.this);
            }
        };
        permissionRequest.request();
    }

    @Override
    public void onTakePhotoClick() {
        // The camera path needs both storage and camera; denying either one gives a generic
        // failure toast.
        String[] permissions = new String[]{"STORAGE", "CAMERA"};
        PermissionRequest permissionRequest = new PermissionRequest(permissions);
        permissionRequest.callback = new PermissionRequest.PermissionCallback2() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(UserInformationActivity.this, getPackageName() + ".fileprovider", new File(takePhotoPath));
                    // Grants the receiving camera app read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(new File(takePhotoPath));
                }

                // The camera writes the full-size image to takePhotoPath, which the OPEN_CAMERA
                // result branch then reads.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, OPEN_CAMERA);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong(R.string.all_failed);
            }
        };
        permissionRequest.request();
    }
}
